package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;

/** 
 * Startup task for the SmallRyeMetricsProcessor.createRoute build step.
 */
public class SmallRyeMetricsProcessor$createRoute1606649290 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("SmallRyeMetricsProcessor.createRoute");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the handlers for the metrics route.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        SmallRyeMetricsRecorder recorder = new SmallRyeMetricsRecorder();

        // The same path produces two separate handlers, stored under different keys so each
        // consumer gets its own instance.
        Object metricsHandler = recorder.handler("/q/metrics");

        startup.putValue("proxykey121", metricsHandler);

        Object secondMetricsHandler = recorder.handler("/q/metrics");

        startup.putValue("proxykey122", secondMetricsHandler);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
