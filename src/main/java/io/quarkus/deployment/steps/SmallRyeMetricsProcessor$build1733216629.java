package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.metrics.runtime.SmallRyeMetricsRecorder;

/** 
 * Startup task for the SmallRyeMetricsProcessor.build build step.
 */
public class SmallRyeMetricsProcessor$build1733216629 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("SmallRyeMetricsProcessor.build");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the metric registries.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        SmallRyeMetricsRecorder recorder = new SmallRyeMetricsRecorder();

        // The bean container only exists after ArcProcessor.generateResources has stored it under
        // "proxykey117", so that step must run first.
        BeanContainer beanContainer = (BeanContainer) startup.getValue("proxykey117");

        recorder.createRegistries(beanContainer);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
