/*
 * Creates the HTTP router from the Vert.x Supplier under "proxykey62", then derives a Mutiny
 * router from it. It stores them as "proxykey72" and "proxykey73", the keys that finalizeRouter
 * reads. The task must run after "proxykey62" is stored and before finalizeRouter.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.function.Supplier;

public class VertxHttpProcessor$preinitializeRouter1141331088 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] array) {
        HttpBuildTimeConfig httpBuildTimeConfig = Config.HttpBuildTimeConfig;
        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
        RuntimeValue<HttpConfiguration> httpConfigurationRuntimeValue = new RuntimeValue<>(httpConfiguration);
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, httpConfigurationRuntimeValue);
        Supplier vertx = (Supplier) startupContext.getValue("proxykey62");
        RuntimeValue httpRouter = vertxHttpRecorder.initializeRouter(vertx);
        // The router is stored as "proxykey72". The finalizeRouter task reads it under the same key.
        startupContext.putValue("proxykey72", httpRouter);

        // This depends on the router just created, so it must follow initializeRouter, and
        // finalizeRouter later receives it as its mutinyRouter argument.
        RuntimeValue mutinyRouter = vertxHttpRecorder.createMutinyRouter(httpRouter);
        startupContext.putValue("proxykey73", mutinyRouter);

    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
