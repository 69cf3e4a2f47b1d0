package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

/** 
 * Startup task for the VertxCoreProcessor.ioThreadDetector build step.
 */
public class VertxCoreProcessor$ioThreadDetector229728584 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("VertxCoreProcessor.ioThreadDetector");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the detector of Vert.x event loop threads.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // This task has to run before BlockingOperationControlBuildStep.blockingOP, which puts
        // this single detector in its list.
        VertxCoreRecorder recorder = new VertxCoreRecorder();

        // BlockingOperationControlBuildStep.blockingOP reads the detector from "proxykey24".
        startup.putValue("proxykey24", recorder.detector());

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
