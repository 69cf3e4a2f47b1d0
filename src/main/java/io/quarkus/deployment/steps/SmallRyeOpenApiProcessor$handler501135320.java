package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

/** 
 * Startup task for the SmallRyeOpenApiProcessor.handler build step.
 */
public class SmallRyeOpenApiProcessor$handler501135320 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the OpenAPI handler.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // HttpConfiguration_2 is wrapped in a RuntimeValue because that is what the recorder
        // constructor takes.
        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;

        OpenApiRecorder recorder = new OpenApiRecorder(/* takes a RuntimeValue*/ new RuntimeValue(httpConfiguration));

        Object openApiHandler = recorder.handler(Config.OpenApiRuntimeConfig);

        // The OpenAPI route is registered from the handler stored under "proxykey128".
        startup.putValue("proxykey128", openApiHandler);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
