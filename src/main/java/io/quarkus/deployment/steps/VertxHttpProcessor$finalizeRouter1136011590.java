/*
 * Finishes HTTP routing by reading the routers, handlers, bean container, executor and Vert.x
 * Supplier that earlier startup tasks left in the StartupContext under "proxykey" names, and
 * passing them to VertxHttpRecorder.finalizeRouter. It builds a graceful shutdown filter and two
 * SimpleFilters along the way. The task must run after the tasks that store every key it reads;
 * getValue results are cast and passed on without any null check. deploy records the step name and
 * hands off to deploy_0.
 */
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
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter1136011590 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");

        // deploy_0 receives the zero-length array that $quarkus$createArray returns.
        deploy_0(startupContext, $quarkus$createArray());
    }

    public void deploy_0(StartupContext startupContext, Object[] array) {
        // A new recorder is built from the static Config values, and the HttpConfiguration is
        // wrapped in a RuntimeValue because the constructor takes one.
        HttpBuildTimeConfig httpBuildTimeConfig = Config.HttpBuildTimeConfig;
        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
        RuntimeValue<HttpConfiguration> httpConfigurationRuntimeValue = new RuntimeValue<>(httpConfiguration);
        VertxHttpRecorder vertxHttpRecorder = new VertxHttpRecorder(httpBuildTimeConfig, httpConfigurationRuntimeValue);
        // The filter is stored under "proxykey141" and handed to finalizeRouter further down.
        GracefulShutdownFilter gracefulShutdownFilter = vertxHttpRecorder.createGracefulShutdownHandler();
        startupContext.putValue("proxykey141", gracefulShutdownFilter);

        // These are the router stored by the preinitializeRouter task and the framework router
        // stored by the initializeRouter task. Both must already be in the context, or null is
        // passed on to the recorder.
        RuntimeValue httpRouter = (RuntimeValue) startupContext.getValue("proxykey72");
        RuntimeValue frameworkRouter = (RuntimeValue) startupContext.getValue("proxykey139");
        // Runs before finalizeRouter, with the same two router values and the same "/q/" prefix
        // that finalizeRouter receives later.
        vertxHttpRecorder.mountFrameworkRouter(httpRouter, frameworkRouter, "/q/");

        // The handler stored under "proxykey137" is wrapped in a HandlerConsumer, which
        // finalizeRouter receives as its second argument.
        HandlerConsumer defaultRouteHandler = new HandlerConsumer();
        Handler undertowHandler = (Handler) startupContext.getValue("proxykey137");
        defaultRouteHandler.setHandler(undertowHandler);

        // The capacity of 2 matches the two SimpleFilters added below, which go into the list in
        // the order shown.
        ArrayList filterList = new ArrayList<>(2);

        Filters.SimpleFilter corsFilter = new Filters.SimpleFilter();
        // Neither filter is marked as a failure handler.
        corsFilter.setFailureHandler(false);
        Handler corsHandler = (Handler) startupContext.getValue("proxykey33");
        corsFilter.setHandler(corsHandler);
        corsFilter.setPriority(300);
        filterList.add(corsFilter);

        Filters.SimpleFilter authFailureFilter = new Filters.SimpleFilter();
        authFailureFilter.setFailureHandler(false);
        Handler authFailureHandler = (Handler) startupContext.getValue("proxykey46");
        authFailureFilter.setHandler(authFailureHandler);
        // This filter gets priority 199, lower than the 300 given to the filter above, and its
        // handler is read from "proxykey46".
        authFailureFilter.setPriority(199);
        filterList.add(authFailureFilter);

        LiveReloadConfig liveReloadConfig = Config.LiveReloadConfig_2;
        // An empty Optional is passed, so finalizeRouter gets no main router through this
        // argument.
        Optional mainRouter = Optional.empty();
        ShutdownConfig shutdownConfig = Config.ShutdownConfig;

        BeanContainer beanContainer = (BeanContainer) startupContext.getValue("proxykey117");
        Supplier vertx = (Supplier) startupContext.getValue("proxykey62");
        RuntimeValue mutinyRouter = (RuntimeValue) startupContext.getValue("proxykey73");
        // The launch mode is fixed to NORMAL here and is not read from configuration.
        LaunchMode launchMode = LaunchMode.NORMAL;
        Executor executor = (Executor) startupContext.getValue("proxykey56");

        // The arguments are positional. Besides the values read from the context, it passes the
        // root path "/", the prefix "/q/", and false and null for two further parameters.
        vertxHttpRecorder.finalizeRouter(
                beanContainer,
                defaultRouteHandler,
                filterList,
                vertx,
                liveReloadConfig,
                mainRouter,
                httpRouter,
                mutinyRouter,
                frameworkRouter,
                "/",
                "/q/",
                launchMode,
                false,
                null,
                gracefulShutdownFilter,
                shutdownConfig,
                executor
        );
    }

    /**
     * Returns a new zero-length array on each call.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
