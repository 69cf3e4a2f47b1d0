package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Startup task that configures and starts Vert.x. The result is stored as "proxykey109" for later
 * tasks.
 */
public class VertxProcessor$build609260703 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxProcessor.build");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] array) {
        VertxRecorder vertxRecorder = new VertxRecorder();
        // Both maps are passed empty, so no extra Vert.x configuration or WebSocket add-ons are
        // supplied.
        HashMap vertxConfig = new HashMap();
        HashMap recordWebSocketAddons = new HashMap();
        Supplier recordVertxConfig_proxykey62 = (Supplier) startupContext.getValue("proxykey62");
        LaunchMode launchMode_1 = LaunchMode.valueOf("NORMAL");
        ShutdownContext shutdownContext = (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        vertxRecorder.configureVertx(recordVertxConfig_proxykey62, (Map) vertxConfig, launchMode_1, shutdownContext, (Map) recordWebSocketAddons);
        // "proxykey62" is fetched again here. The same Supplier goes to both configureVertx and
        // forceStart.
        Object recordVertxConfig_proxykey109 = vertxRecorder.forceStart((Supplier) startupContext.getValue("proxykey62"));
        startupContext.putValue("proxykey109", recordVertxConfig_proxykey109);
    }

    /**
     * Always returns an empty array, so deploy_0 receives no pre-built values.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
