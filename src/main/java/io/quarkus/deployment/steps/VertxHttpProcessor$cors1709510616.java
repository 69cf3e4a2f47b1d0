package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

/** 
 * Startup task for the VertxHttpProcessor.cors build step.
 */
public class VertxHttpProcessor$cors1709510616 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("VertxHttpProcessor.cors");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the CORS filter handler; it acts only when quarkus.http.cors is true.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // Here the run-time HTTP configuration is passed directly, not wrapped in a RuntimeValue.
        // The handler is stored even when CORS is off, so finalizeRouter always finds a value.
        CORSRecorder recorder = new CORSRecorder(Config.HttpConfiguration_2);

        // VertxHttpProcessor.finalizeRouter adds the handler from "proxykey33" as a filter.
        startup.putValue("proxykey33", recorder.corsHandler());

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
