package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.swaggerui.runtime.SwaggerUiRecorder;
import io.quarkus.swaggerui.runtime.SwaggerUiRuntimeConfig;
import io.quarkus.vertx.http.runtime.devmode.FileSystemStaticHandler;

import java.util.ArrayList;
import java.util.List;

/** 
 * Startup task for the SwaggerUiProcessor.registerSwaggerUiHandler build step.
 */
public class SwaggerUiProcessor$registerSwaggerUiHandler1166208104 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("SwaggerUiProcessor.registerSwaggerUiHandler");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the Swagger UI handler serving the bundled UI resources.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        SwaggerUiRecorder recorder = new SwaggerUiRecorder();

        // This is the path of the bundled UI resources, and it must match the file system root set
        // on the web root configuration below.
        String finalDestination = "META-INF/io.smallrye_smallrye-open-api-ui__jar/META-INF/resources/openapi-ui";
        String uiPath = "/q/swagger-ui";
        List webRootConfigurations = new ArrayList(1);

        FileSystemStaticHandler.StaticWebRootConfiguration webRootConfiguration = new FileSystemStaticHandler.StaticWebRootConfiguration();

        webRootConfiguration.setFileSystem("META-INF/io.smallrye_smallrye-open-api-ui__jar/META-INF/resources/openapi-ui");
        // An empty web root means the files are served straight from the file system root above.
        webRootConfiguration.setWebRoot("");
        webRootConfigurations.add(webRootConfiguration);

        SwaggerUiRuntimeConfig runtimeConfig = Config.SwaggerUiRuntimeConfig_2;
        ShutdownContext shutdownContext = (ShutdownContext) startup.getValue("io.quarkus.runtime.ShutdownContext");

        Object swaggerUiHandler = recorder.handler(finalDestination, uiPath, webRootConfigurations, runtimeConfig, shutdownContext);

        // The Swagger UI route is registered from the handler stored under "proxykey76".
        startup.putValue("proxykey76", swaggerUiHandler);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
