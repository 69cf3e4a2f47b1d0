package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

/** 
 * Startup task for the VertxProcessor.currentContextFactory build step.
 */
public class VertxProcessor$currentContextFactory1734810735 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        // The name stays on the context, where StepTiming.printStepTime reads it once this step
        // has run.
        startup.setCurrentBuildStepName("VertxProcessor.currentContextFactory");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the factory of the current CDI contexts that Arc keeps in Vert.x contexts.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        VertxRecorder recorder = new VertxRecorder();

        // ArcProcessor.generateResources reads the factory from "proxykey44".
        startup.putValue("proxykey44", recorder.currentContextFactory());

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        // deploy_0 reads no recorded parameters, so the array is always empty.
        return new Object[0];
    }
}
