package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HandlerConsumer;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Startup task for the finalizeRouter step. It reads values that earlier tasks stored in the
 * StartupContext, so it has to run after them.
 */
public class VertxHttpProcessor$finalizeRouter1136011590 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");

        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] array) {
        HttpBuildTimeConfig httpBuildTimeConfig = Config.HttpBuildTimeConfig;
        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
        RuntimeValue<HttpConfiguration> httpConfigurationRuntimeValue = new RuntimeValue<>(httpConfiguration);
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, httpConfigurationRuntimeValue);
        // The filter is stored under "proxykey141" and then read back from the context further
        // down, so both the put and the get must use the same key.
        GracefulShutdownFilter gracefulShutdownHandler_proxykey141 = vertxHttpRecorder.createGracefulShutdownHandler();
        startupContext.putValue("proxykey141", gracefulShutdownHandler_proxykey141);

        // These are the router stored by the preinitializeRouter task and the route stored by the
        // initializeRouter task. Both must already be in the context, or the casts pass null on to
        // the recorder.
        RuntimeValue uncastedRouter_proxykey72 = (RuntimeValue) startupContext.getValue("proxykey72");
        RuntimeValue resolvedRoute_proxykey139 = (RuntimeValue) startupContext.getValue("proxykey139");
        // The framework router is mounted under "/q/", and the same prefix is passed to
        // finalizeRouter below. The two strings have to stay equal.
        vertxHttpRecorder.mountFrameworkRouter(uncastedRouter_proxykey72, resolvedRoute_proxykey139, "/q/");

        HandlerConsumer hand = new HandlerConsumer();
        Handler previousRecordingResult_proxykey137 = (Handler) startupContext.getValue("proxykey137");
        hand.setHandler(previousRecordingResult_proxykey137);

        // The capacity of 2 matches the two filters added below.
        ArrayList filterList = new ArrayList<>(2);

        Filters.SimpleFilter sf_filter_1 = new Filters.SimpleFilter();
        sf_filter_1.setFailureHandler(false);

        Object previousPhaseExtension_proxykey33 = startupContext.getValue("proxykey33");
        sf_filter_1.setHandler((Handler) previousPhaseExtension_proxykey33);
        // The two filters get different priorities, 300 here and 199 for the next one, so their
        // relative order is fixed by these numbers rather than by the order they are added to the
        // list.
        sf_filter_1.setPriority(300);
        ((Collection) filterList).add(sf_filter_1);

        Filters.SimpleFilter sf_filter_2 = new Filters.SimpleFilter();
        sf_filter_2.setFailureHandler(false);

        Handler recordWebFilters_proxykey46 = (Handler) startupContext.getValue("proxykey46");
        sf_filter_2.setHandler(recordWebFilters_proxykey46);
        sf_filter_2.setPriority(199);
        ((Collection) filterList).add(sf_filter_2);

        LiveReloadConfig liveReloadConfig = Config.LiveReloadConfig_2;
        Optional optional = Optional.empty();
        ShutdownConfig shutdownConfig = Config.ShutdownConfig;

        BeanContainer beanContainer_proxykey117 = (BeanContainer) startupContext.getValue("proxykey117");
        Supplier supplier_proxykey62 = (Supplier) startupContext.getValue("proxykey62");
        // This reads "proxykey72" a second time. It is the same stored value as
        // uncastedRouter_proxykey72 above.
        RuntimeValue previousRecordingResult_proxykey72 = (RuntimeValue) startupContext.getValue("proxykey72");
        RuntimeValue initializeRouter_proxykey73 = (RuntimeValue) startupContext.getValue("proxykey73");
        RuntimeValue initializeRouter_proxykey139 = (RuntimeValue) startupContext.getValue("proxykey139");

        // Uses the NORMAL launch mode, which matches the other startup tasks.
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        Object gracefulShutdownFilter_proxykey141 = startupContext.getValue("proxykey141");
        Executor executor_proxykey56 = (Executor) startupContext.getValue("proxykey56");

        // The positional arguments must match the recorder's parameter order. "/" is passed before
        // "/q/", and the null and false literals are fixed values.
        vertxHttpRecorder.finalizeRouter(
                beanContainer_proxykey117,
                (Consumer) hand,
                (List) filterList,
                supplier_proxykey62,
                liveReloadConfig,
                optional,
                previousRecordingResult_proxykey72,
                initializeRouter_proxykey73,
                initializeRouter_proxykey139,
                "/",
                "/q/",
                launchMode,
                false,
                null,
                (GracefulShutdownFilter) gracefulShutdownFilter_proxykey141,
                shutdownConfig,
                executor_proxykey56
        );

    }

    /**
     * Always returns an empty array, so deploy_0 receives no pre-built values.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
