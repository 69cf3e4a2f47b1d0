/*
 * Configures Vert.x through VertxRecorder with the Supplier from "proxykey62", two empty maps,
 * launch mode NORMAL and the ShutdownContext. It then force-starts Vert.x and stores the result
 * under "proxykey109". configureVertx must come before forceStart.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.function.Supplier;

public class VertxProcessor$build609260703 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxProcessor.build");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] array) {
        VertxRecorder vertxRecorder = new VertxRecorder();
        // Both maps are passed empty, so no event bus consumers or message codecs are registered.
        HashMap messageConsumerConfigurations = new HashMap();
        HashMap codecByClass = new HashMap();
        Supplier vertx = (Supplier) startupContext.getValue("proxykey62");
        // The launch mode is fixed to NORMAL here.
        LaunchMode launchMode = LaunchMode.NORMAL;
        // Read under its class name, the same key the openSocket task uses.
        ShutdownContext shutdownContext = (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        vertxRecorder.configureVertx(vertx, messageConsumerConfigurations, launchMode, shutdownContext, codecByClass);
        // The same Supplier goes to both configureVertx and forceStart.
        Object startedVertx = vertxRecorder.forceStart(vertx);
        // Stored as a plain Object, so any task reading "proxykey109" must cast it.
        startupContext.putValue("proxykey109", startedVertx);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
