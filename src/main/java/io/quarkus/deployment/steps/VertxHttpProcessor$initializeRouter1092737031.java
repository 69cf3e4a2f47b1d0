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

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Startup task for the initializeRouter step. It creates the route stored as "proxykey139" and
 * registers every endpoint on it. It needs "proxykey62", "proxykey76", "proxykey121",
 * "proxykey122" and "proxykey128" to be present already.
 */
public class VertxHttpProcessor$initializeRouter1092737031 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] array) {
        HttpBuildTimeConfig httpBuildTimeConfig = Config.HttpBuildTimeConfig;
        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
        RuntimeValue<HttpConfiguration> httpConfigurationRuntimeValue = new RuntimeValue<>(httpConfiguration);
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, httpConfigurationRuntimeValue);
        Supplier initializeRouterSupplier = (Supplier) startupContext.getValue("proxykey62");
        // The result goes under "proxykey139", the key that the finalizeRouter task reads later.
        // Each addRoute call below also reads it back.
        RuntimeValue resolvedRoute_proxykey139 = vertxHttpRecorder.initializeRouter(initializeRouterSupplier);
        startupContext.putValue("proxykey139", resolvedRoute_proxykey139);

        BasicRoute uncastedWildcardRoute_proxykey76 = new BasicRoute();
        // The path is registered twice, once exactly and once with a trailing "*". The bare path
        // only matches the exact path, so the wildcard version is what lets deeper paths reach the
        // same handler.
        uncastedWildcardRoute_proxykey76.setPath("/swagger-ui");

        RuntimeValue route_proxykey139 = (RuntimeValue) startupContext.getValue("proxykey139");
        Handler handler_proxykey76 = (Handler) startupContext.getValue("proxykey76");

        // NORMAL handlers run on the event loop, so the handler must not block there. The health,
        // metrics and "/openapi" routes use BLOCKING instead.
        HandlerType handlerType = HandlerType.valueOf("NORMAL");
        vertxHttpRecorder.addRoute(route_proxykey139, (Function) uncastedWildcardRoute_proxykey76, handler_proxykey76, handlerType);

        BasicRoute uncastedWildcardRoute_proxykey76_1 = new BasicRoute();
        uncastedWildcardRoute_proxykey76_1.setPath("/swagger-ui*");

        RuntimeValue route_proxykey139_1 = (RuntimeValue) startupContext.getValue("proxykey139");
        Handler handler_proxykey76_1 = (Handler) startupContext.getValue("proxykey76");

        HandlerType handlerType_1 = HandlerType.valueOf("NORMAL");
        vertxHttpRecorder.addRoute(route_proxykey139_1, (Function) uncastedWildcardRoute_proxykey76_1, handler_proxykey76_1, handlerType_1);

        BasicRoute basicRoute = new BasicRoute();
        // Each health endpoint gets a new handler instance, and all of them are BLOCKING.
        basicRoute.setPath("/health");

        SmallRyeHealthHandler smallRyeHealthHandler = new SmallRyeHealthHandler();

        RuntimeValue route_proxykey139_2 = (RuntimeValue) startupContext.getValue("proxykey139");
        HandlerType handlerType_2 = HandlerType.valueOf("BLOCKING");
        vertxHttpRecorder.addRoute(route_proxykey139_2, (Function) basicRoute, (Handler) smallRyeHealthHandler, handlerType_2);

        BasicRoute uncastedWildcardRoute_proxykey76_2 = new BasicRoute();
        uncastedWildcardRoute_proxykey76_2.setPath("/health/live");

        SmallRyeLivenessHandler smallRyeLivenessHandler = new SmallRyeLivenessHandler();

        RuntimeValue route_proxykey139_3 = (RuntimeValue) startupContext.getValue("proxykey139");
        HandlerType handlerType_3 = HandlerType.valueOf("BLOCKING");
        vertxHttpRecorder.addRoute(route_proxykey139_3, (Function) uncastedWildcardRoute_proxykey76_2, (Handler) smallRyeLivenessHandler, handlerType_3);

        BasicRoute basicRoute_1 = new BasicRoute();
        basicRoute_1.setPath("/health/ready");

        SmallRyeReadinessHandler smallRyeReadinessHandler = new SmallRyeReadinessHandler();

        RuntimeValue route_proxykey139_4 = (RuntimeValue) startupContext.getValue("proxykey139");
        HandlerType handlerType_4 = HandlerType.valueOf("BLOCKING");
        vertxHttpRecorder.addRoute(route_proxykey139_4, (Function) basicRoute_1, (Handler) smallRyeReadinessHandler, handlerType_4);

        BasicRoute basicRoute_2 = new BasicRoute();
        basicRoute_2.setPath("/health/group");

        SmallRyeHealthGroupHandler smallRyeHealthHandler_1 = new SmallRyeHealthGroupHandler();

        RuntimeValue route_proxykey139_5 = (RuntimeValue) startupContext.getValue("proxykey139");
        HandlerType handlerType_5 = HandlerType.valueOf("BLOCKING");
        vertxHttpRecorder.addRoute(route_proxykey139_5, (Function) basicRoute_2, (Handler) smallRyeHealthHandler_1, handlerType_5);

        BasicRoute uncastedWildcardRoute_proxykey76_3 = new BasicRoute();
        uncastedWildcardRoute_proxykey76_3.setPath("/health/group/*");

        SmallRyeIndividualHealthGroupHandler smallRyeHealthHandler_2 = new SmallRyeIndividualHealthGroupHandler();

        RuntimeValue route_proxykey139_6 = (RuntimeValue) startupContext.getValue("proxykey139");
        HandlerType handlerType_6 = HandlerType.valueOf("BLOCKING");
        vertxHttpRecorder.addRoute(route_proxykey139_6, (Function) uncastedWildcardRoute_proxykey76_3, (Handler) smallRyeHealthHandler_2, handlerType_6);

        BasicRoute uncastedWildcardRoute_proxykey76_4 = new BasicRoute();
        uncastedWildcardRoute_proxykey76_4.setPath("/health/well");

        SmallRyeWellnessHandler smallRyeWellnessHandler = new SmallRyeWellnessHandler();

        RuntimeValue route_proxykey139_7 = (RuntimeValue) startupContext.getValue("proxykey139");
        HandlerType handlerType_7 = HandlerType.valueOf("BLOCKING");
        vertxHttpRecorder.addRoute(route_proxykey139_7, (Function) uncastedWildcardRoute_proxykey76_4, (Handler) smallRyeWellnessHandler, handlerType_7);

        BasicRoute basicRoute_3 = new BasicRoute();
        basicRoute_3.setPath("/health/started");

        SmallRyeStartupHandler smallRyeStartupHandler = new SmallRyeStartupHandler();

        RuntimeValue route_proxykey139_8 = (RuntimeValue) startupContext.getValue("proxykey139");
        HandlerType handlerType_8 = HandlerType.valueOf("BLOCKING");
        vertxHttpRecorder.addRoute(route_proxykey139_8, (Function) basicRoute_3, (Handler) smallRyeStartupHandler, handlerType_8);

        BasicRoute uncastedWildcardRoute_proxykey76_5 = new BasicRoute();
        // The wildcard and the exact "/metrics" path use different handlers, "proxykey121" and
        // "proxykey122".
        uncastedWildcardRoute_proxykey76_5.setPath("/metrics/*");

        RuntimeValue route_proxykey139_9 = (RuntimeValue) startupContext.getValue("proxykey139");
        Handler handler_proxykey121 = (Handler) startupContext.getValue("proxykey121");

        HandlerType handlerType_9 = HandlerType.valueOf("BLOCKING");
        vertxHttpRecorder.addRoute(route_proxykey139_9, (Function) uncastedWildcardRoute_proxykey76_5, handler_proxykey121, handlerType_9);

        BasicRoute basicRoute_4 = new BasicRoute();
        basicRoute_4.setPath("/metrics");

        RuntimeValue route_proxykey139_10 = (RuntimeValue) startupContext.getValue("proxykey139");
        Handler handler_proxykey122 = (Handler) startupContext.getValue("proxykey122");

        HandlerType handlerType_10 = HandlerType.valueOf("BLOCKING");
        vertxHttpRecorder.addRoute(route_proxykey139_10, (Function) basicRoute_4, handler_proxykey122, handlerType_10);

        BasicRoute basicRoute_5 = new BasicRoute();
        // The handler stored under "proxykey128" serves "/openapi" and the three suffixed paths.
        // Only the bare path is BLOCKING, and the suffixed paths use NORMAL.
        basicRoute_5.setPath("/openapi");

        RuntimeValue route_proxykey139_11 = (RuntimeValue) startupContext.getValue("proxykey139");
        Handler handler_proxykey128 = (Handler) startupContext.getValue("proxykey128");

        HandlerType handlerType_11 = HandlerType.valueOf("BLOCKING");
        vertxHttpRecorder.addRoute(route_proxykey139_11, (Function) basicRoute_5, handler_proxykey128, handlerType_11);

        BasicRoute uncastedWildcardRoute_proxykey76_7 = new BasicRoute();
        uncastedWildcardRoute_proxykey76_7.setPath("/openapi.json");

        RuntimeValue route_proxykey139_12 = (RuntimeValue) startupContext.getValue("proxykey139");
        Handler handler_proxykey128_1 = (Handler) startupContext.getValue("proxykey128");

        HandlerType handlerType_12 = HandlerType.valueOf("NORMAL");
        vertxHttpRecorder.addRoute(route_proxykey139_12, (Function) uncastedWildcardRoute_proxykey76_7, handler_proxykey128_1, handlerType_12);

        BasicRoute uncastedWildcardRoute_proxykey76_6 = new BasicRoute();
        uncastedWildcardRoute_proxykey76_6.setPath("/openapi.yaml");

        RuntimeValue route_proxykey139_13 = (RuntimeValue) startupContext.getValue("proxykey139");
        Handler handler_proxykey128_2 = (Handler) startupContext.getValue("proxykey128");

        HandlerType handlerType_13 = HandlerType.valueOf("NORMAL");
        vertxHttpRecorder.addRoute(route_proxykey139_13, (Function) uncastedWildcardRoute_proxykey76_6, handler_proxykey128_2, handlerType_13);

        BasicRoute uncastedWildcardRoute_proxykey76_8 = new BasicRoute();
        uncastedWildcardRoute_proxykey76_8.setPath("/openapi.yml");

        RuntimeValue route_proxykey139_14 = (RuntimeValue) startupContext.getValue("proxykey139");
        Handler handler_proxykey128_3 = (Handler) startupContext.getValue("proxykey128");

        HandlerType handlerType_14 = HandlerType.valueOf("NORMAL");
        vertxHttpRecorder.addRoute(route_proxykey139_14, (Function) uncastedWildcardRoute_proxykey76_8, handler_proxykey128_3, handlerType_14);

    }

    /**
     * Always returns an empty array, so deploy_0 receives no pre-built values.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
