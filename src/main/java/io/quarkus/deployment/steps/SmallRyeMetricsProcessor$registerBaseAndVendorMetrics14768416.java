package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;

/** 
 * Startup task for the SmallRyeMetricsProcessor.registerBaseAndVendorMetrics build step.
 */
public class SmallRyeMetricsProcessor$registerBaseAndVendorMetrics14768416 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("SmallRyeMetricsProcessor.registerBaseAndVendorMetrics");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Registers the base and vendor JVM metrics.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // Both registration calls take no arguments, so this task needs nothing from earlier tasks
        // or from Config. Base metrics are registered before vendor metrics.
        SmallRyeMetricsRecorder recorder = new SmallRyeMetricsRecorder();

        // Micrometer compatibility is off, so the MicroProfile base and vendor metrics are registered.
        recorder.registerBaseMetrics();
        recorder.registerVendorMetrics();

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
