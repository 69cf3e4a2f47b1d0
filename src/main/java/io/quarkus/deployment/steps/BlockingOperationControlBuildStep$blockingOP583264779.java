package io.quarkus.deployment.steps;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.List;

/** 
 * Startup task for the BlockingOperationControlBuildStep.blockingOP build step.
 */
public class BlockingOperationControlBuildStep$blockingOP583264779 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Hands the I/O thread detectors to BlockingOperationControl, which every blocking servlet request asks.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        BlockingOperationRecorder recorder = new BlockingOperationRecorder();

        // Holds the single detector that VertxCoreProcessor.ioThreadDetector stored under
        // "proxykey24". That task has to run before this one.
        List detectors = new ArrayList(1);
        detectors.add(startup.getValue("proxykey24"));

        recorder.control(detectors);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        // Empty, because deploy_0 reads nothing from parameters. Its inputs come from the startup
        // context and Config.
        return new Object[0];
    }
}
