/*
 * Starts the HTTP server by passing VertxHttpRecorder.startServer the Vert.x Supplier from
 * "proxykey62", the ShutdownContext, the thread Supplier from "proxykey58", an empty websocket
 * sub-protocol list, launch mode NORMAL and three fixed flags. It stores nothing back into the
 * context, and any failure propagates out of deploy.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket1866188241 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.openSocket");

        deploy_0(startupContext, $quarkus$createArray());
    }

    /**
     * Any Throwable, including checked ones, is rethrown unchanged through rethrow, so the
     * method's signature needs no throws clause.
     */
    public void deploy_0(StartupContext startupContext, Object[] array) {
        try {
            HttpBuildTimeConfig httpBuildTimeConfig = Config.HttpBuildTimeConfig;
            HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
            RuntimeValue<HttpConfiguration> httpConfigurationRuntimeValue = new RuntimeValue(httpConfiguration);
            VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, httpConfigurationRuntimeValue);
            // Passed empty, so startServer receives no websocket sub-protocols.
            ArrayList websocketSubProtocols = new ArrayList();
            Supplier vertx = (Supplier) startupContext.getValue("proxykey62");
            // The ShutdownContext is stored under its full class name, not a "proxykey" name,
            // which is the same key the VertxProcessor build task reads.
            ShutdownContext shutdownContext = (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
            LaunchMode launchMode = LaunchMode.NORMAL;
            Supplier ioThreads = (Supplier) startupContext.getValue("proxykey58");
            // The four boolean arguments are positional: false, true, false and false.
            vertxHttpRecorder.startServer(vertx, shutdownContext, launchMode, false, true, ioThreads, websocketSubProtocols, false);
        } catch (Throwable t) {
            // rethrow never returns normally. Writing throw in front of it lets the compiler treat
            // the catch block as ending the method.
            throw rethrow(t);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

    // Rethrows any throwable unchanged without declaring checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
