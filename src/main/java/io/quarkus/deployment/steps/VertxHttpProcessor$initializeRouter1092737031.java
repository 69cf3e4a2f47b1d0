/*
 * Fills the router that finalizeRouter mounts under "/q/" with fifteen routes, each a BasicRoute
 * path paired with a handler through VertxHttpRecorder.addRoute. The swagger-ui, metrics and
 * OpenAPI handlers are read from the context. The seven health handlers are constructed here. One
 * handler object can serve several paths, and each route is marked NORMAL or BLOCKING. The router
 * is put into the context before any route is added, so the stored RuntimeValue is the same object
 * that every addRoute call receives.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Supplier;

/**
 * Startup task for the initializeRouter step. It creates the framework router stored as
 * "proxykey139" and registers every endpoint on it. It needs "proxykey62", "proxykey76",
 * "proxykey121", "proxykey122" and "proxykey128" to be present already.
 */
public class VertxHttpProcessor$initializeRouter1092737031 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        // The step name is recorded before any work, so it reflects this step while deploy_0 runs.
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] array) {
        HttpBuildTimeConfig httpBuildTimeConfig = Config.HttpBuildTimeConfig;
        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
        RuntimeValue<HttpConfiguration> httpConfigurationRuntimeValue = new RuntimeValue<>(httpConfiguration);
        // Built the same way as in the other VertxHttpProcessor tasks, from the static Config
        // values.
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, httpConfigurationRuntimeValue);
        Supplier vertx = (Supplier) startupContext.getValue("proxykey62");
        // The result goes under "proxykey139", the key that the finalizeRouter task reads later.
        // Each addRoute call below adds its route to it.
        RuntimeValue frameworkRouter = vertxHttpRecorder.initializeRouter(vertx);
        startupContext.putValue("proxykey139", frameworkRouter);

        BasicRoute swaggerUiRoute = new BasicRoute();
        // This path and "/swagger-ui*" below share one handler and are both NORMAL.
        swaggerUiRoute.setPath("/swagger-ui");

        // Read once and reused for both swagger-ui routes, and null if "proxykey76" was never
        // stored.
        Handler swaggerUiHandler = (Handler) startupContext.getValue("proxykey76");

        vertxHttpRecorder.addRoute(frameworkRouter, swaggerUiRoute, swaggerUiHandler, HandlerType.NORMAL);

        BasicRoute swaggerUiWildcardRoute = new BasicRoute();
        swaggerUiWildcardRoute.setPath("/swagger-ui*");

        vertxHttpRecorder.addRoute(frameworkRouter, swaggerUiWildcardRoute, swaggerUiHandler, HandlerType.NORMAL);

        BasicRoute healthRoute = new BasicRoute();
        healthRoute.setPath("/health");

        // Unlike the swagger-ui, metrics and OpenAPI handlers, each health handler is a fresh
        // instance created here and is not looked up in the context.
        SmallRyeHealthHandler smallRyeHealthHandler = new SmallRyeHealthHandler();

        // All seven health routes, both metrics routes and "/openapi" are BLOCKING. The two
        // swagger-ui routes and the ".json", ".yaml" and ".yml" OpenAPI routes are NORMAL.
        vertxHttpRecorder.addRoute(frameworkRouter, healthRoute, smallRyeHealthHandler, HandlerType.BLOCKING);

        BasicRoute livenessRoute = new BasicRoute();
        livenessRoute.setPath("/health/live");

        SmallRyeLivenessHandler smallRyeLivenessHandler = new SmallRyeLivenessHandler();

        vertxHttpRecorder.addRoute(frameworkRouter, livenessRoute, smallRyeLivenessHandler, HandlerType.BLOCKING);

        BasicRoute readinessRoute = new BasicRoute();
        readinessRoute.setPath("/health/ready");

        SmallRyeReadinessHandler smallRyeReadinessHandler = new SmallRyeReadinessHandler();

        vertxHttpRecorder.addRoute(frameworkRouter, readinessRoute, smallRyeReadinessHandler, HandlerType.BLOCKING);

        BasicRoute healthGroupRoute = new BasicRoute();
        healthGroupRoute.setPath("/health/group");

        SmallRyeHealthGroupHandler smallRyeHealthGroupHandler = new SmallRyeHealthGroupHandler();

        vertxHttpRecorder.addRoute(frameworkRouter, healthGroupRoute, smallRyeHealthGroupHandler, HandlerType.BLOCKING);

        BasicRoute individualHealthGroupRoute = new BasicRoute();
        individualHealthGroupRoute.setPath("/health/group/*");

        SmallRyeIndividualHealthGroupHandler smallRyeIndividualHealthGroupHandler = new SmallRyeIndividualHealthGroupHandler();

        vertxHttpRecorder.addRoute(frameworkRouter, individualHealthGroupRoute, smallRyeIndividualHealthGroupHandler,
                HandlerType.BLOCKING);

        BasicRoute wellnessRoute = new BasicRoute();
        wellnessRoute.setPath("/health/well");

        SmallRyeWellnessHandler smallRyeWellnessHandler = new SmallRyeWellnessHandler();

        vertxHttpRecorder.addRoute(frameworkRouter, wellnessRoute, smallRyeWellnessHandler, HandlerType.BLOCKING);

        BasicRoute startupRoute = new BasicRoute();
        startupRoute.setPath("/health/started");

        SmallRyeStartupHandler smallRyeStartupHandler = new SmallRyeStartupHandler();

        vertxHttpRecorder.addRoute(frameworkRouter, startupRoute, smallRyeStartupHandler, HandlerType.BLOCKING);

        BasicRoute metricsWildcardRoute = new BasicRoute();
        metricsWildcardRoute.setPath("/metrics/*");

        // The wildcard metrics route is added before the plain "/metrics" route. It uses the
        // handler from "proxykey121", while the plain route uses the one from "proxykey122".
        Handler metricsWildcardHandler = (Handler) startupContext.getValue("proxykey121");

        vertxHttpRecorder.addRoute(frameworkRouter, metricsWildcardRoute, metricsWildcardHandler, HandlerType.BLOCKING);

        BasicRoute metricsRoute = new BasicRoute();
        metricsRoute.setPath("/metrics");

        Handler metricsHandler = (Handler) startupContext.getValue("proxykey122");

        vertxHttpRecorder.addRoute(frameworkRouter, metricsRoute, metricsHandler, HandlerType.BLOCKING);

        BasicRoute openApiRoute = new BasicRoute();
        openApiRoute.setPath("/openapi");

        // The handler from "proxykey128" serves all four OpenAPI paths, but only "/openapi" is
        // registered as BLOCKING.
        Handler openApiHandler = (Handler) startupContext.getValue("proxykey128");

        vertxHttpRecorder.addRoute(frameworkRouter, openApiRoute, openApiHandler, HandlerType.BLOCKING);

        BasicRoute openApiJsonRoute = new BasicRoute();
        openApiJsonRoute.setPath("/openapi.json");

        vertxHttpRecorder.addRoute(frameworkRouter, openApiJsonRoute, openApiHandler, HandlerType.NORMAL);

        BasicRoute openApiYamlRoute = new BasicRoute();
        openApiYamlRoute.setPath("/openapi.yaml");

        vertxHttpRecorder.addRoute(frameworkRouter, openApiYamlRoute, openApiHandler, HandlerType.NORMAL);

        BasicRoute openApiYmlRoute = new BasicRoute();
        openApiYmlRoute.setPath("/openapi.yml");

        vertxHttpRecorder.addRoute(frameworkRouter, openApiYmlRoute, openApiHandler, HandlerType.NORMAL);

    }

    /**
     * Returns a new zero-length array, which deploy passes to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
