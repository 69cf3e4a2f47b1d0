package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.concurrent.ExecutorService;

/** 
 * Startup task for the ArcProcessor.setupExecutor build step.
 */
public class ArcProcessor$setupExecutor1831044820 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("ArcProcessor.setupExecutor");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Hands the executor to Arc.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        ArcRecorder recorder = new ArcRecorder();

        // "proxykey56" holds the executor that an earlier step shares, and the Mutiny and context
        // propagation tasks read the same one.
        ExecutorService executor = (ExecutorService) startup.getValue("proxykey56");

        recorder.initExecutor(executor);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
