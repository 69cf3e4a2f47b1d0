package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

/** 
 * Startup task for the VertxCoreProcessor.eventLoopCount build step.
 */
public class VertxCoreProcessor$eventLoopCount24505389 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Works out the number of event loops.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // The count depends only on Config.VertxConfiguration. VertxHttpProcessor.openSocket must
        // run after this task, since it needs the stored value.
        VertxCoreRecorder recorder = new VertxCoreRecorder();

        // VertxHttpProcessor.openSocket reads the count from "proxykey58".
        startup.putValue("proxykey58", recorder.calculateEventLoopThreads(Config.VertxConfiguration));

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
