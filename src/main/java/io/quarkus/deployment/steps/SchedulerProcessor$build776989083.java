package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.scheduler.runtime.SchedulerRecorder;

import java.util.ArrayList;
import java.util.List;

/** 
 * Startup task for the SchedulerProcessor.build build step.
 */
public class SchedulerProcessor$build776989083 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("SchedulerProcessor.build");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the scheduler context with no scheduled methods.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        SchedulerRecorder recorder = new SchedulerRecorder();

        // The list is empty, so the context holds no scheduled methods.
        List scheduledMethods = new ArrayList();

        Object schedulerContext = recorder.createContext(Config.SchedulerConfig, scheduledMethods);

        // The scheduler reads its context from "proxykey107".
        startup.putValue("proxykey107", schedulerContext);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
