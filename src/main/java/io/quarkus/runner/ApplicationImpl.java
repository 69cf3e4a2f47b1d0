/*
 * Runs the application's start-up as two fixed, ordered lists of tasks that all read and write one
 * shared StartupContext. The first list runs while this class is being loaded, and the second runs
 * each time doStart is called. The step time is printed after every task, and the total start-up
 * time only once the second list finishes. A failure in either list reports itself, sends
 * held-back log records to the console if logging was never set up, closes the context and
 * rethrows. A PreventFurtherStepsException instead ends start-up quietly.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.logging.InitialConfigurator;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.deployment.steps.*;
import io.quarkus.dev.appstate.ApplicationStateNotification;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.PreventFurtherStepsException;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.configuration.ProfileManager;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.util.StepTiming;

import java.util.logging.Handler;

import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.logmanager.handlers.ConsoleHandler;

/**
 * The application that Quarkus.run starts: the static-init steps run once in the static initializer, the
 * runtime-init steps in doStart, all on one StartupContext, which doStop closes. Each step hands its results on to
 * the later ones through that context, so the order below is the order they need.
 */
public class ApplicationImpl extends Application {

    /**
     * Set in the static initializer before any task runs, and read by doStart and doStop, so all
     * three share the values that tasks put into it.
     */
    public static StartupContext STARTUP_CONTEXT;

    /**
     * Run in array order, once per class load. A later task may read what an earlier one put into
     * the context: ArcProcessor$generateResources reads the value that
     * VertxProcessor$currentContextFactory stores, so reordering entries can leave a task without
     * its input.
     */
    private static final StartupTask[] STATIC_INIT = {
            new HibernateValidatorProcessor$build539888978(),
            new VertxProcessor$currentContextFactory1734810735(),
            new SmallRyeContextPropagationProcessor$buildStatic1324020204(),
            new ArcProcessor$generateResources844392269(),
            new ResteasyCommonProcessor$setupResteasyInjection131820800(),
            new SmallRyeMetricsProcessor$build1733216629(),
            new SmallRyeOpenApiProcessor$registerAutoSecurityFilter1457152699(),
            new SchedulerProcessor$build776989083(),
            new UndertowBuildStep$servletContextBean1962634234(),
            new JacksonProcessor$jacksonSupport1545147349(),
            new HibernateValidatorProcessor$registerAdditionalBeans655411453(),
            new SyntheticBeansProcessor$initStatic1190120725(),
            new VertxCoreProcessor$ioThreadDetector229728584(),
            new BlockingOperationControlBuildStep$blockingOP583264779(),
            new UndertowBuildStep$build767851419(),
            new SmallRyeMetricsProcessor$createRoute1606649290(),
    };

    /**
     * Run in array order on every doStart, after every static-init task has finished; a task that
     * throws stops the ones after it.
     */
    private static final StartupTask[] RUNTIME_INIT = {
            new VertxCoreProcessor$createVertxContextHandlers784870001(),
            new ThreadPoolSetup$createExecutor1968544774(),
            new ArcProcessor$setupExecutor1831044820(),
            new MutinyProcessor$runtimeInit866247078(),
            new SmallRyeContextPropagationProcessor$build1300494616(),
            new LoggingJsonProcessor$setUpFileFormatter1833737659(),
            new LoggingResourceProcessor$setupLoggingRuntimeInit1554649405(),
            new ConfigGenerationBuildStep$checkForBuildTimeConfigChange1532146938(),
            new SmallRyeMetricsProcessor$registerBaseAndVendorMetrics14768416(),
            new VertxCoreProcessor$eventLoopCount24505389(),
            new VertxCoreProcessor$build1776260624(),
            new VertxProcessor$build609260703(),
            new VertxHttpProcessor$preinitializeRouter1141331088(),
            new VertxHttpProcessor$cors1709510616(),
            new HttpSecurityProcessor$initBasicAuth935851454(),
            new SmallRyeOpenApiProcessor$handler501135320(),
            new SwaggerUiProcessor$registerSwaggerUiHandler1166208104(),
            new SyntheticBeansProcessor$initRuntime975230615(),
            new UndertowBuildStep$boot761526869(),
            new ResteasyStandaloneBuildStep$addDefaultAuthFailureHandler334719971(),
            new VertxHttpProcessor$initializeRouter1092737031(),
            new VertxHttpProcessor$finalizeRouter1136011590(),
            new VertxHttpProcessor$openSocket1866188241(),
    };

    /**
     * Only used for the start-up line that printStartupTime writes.
     */
    private static final String FEATURES = "cdi, hibernate-validator, resteasy, resteasy-jackson, scheduler, servlet, "
            + "smallrye-context-propagation, smallrye-health, smallrye-metrics, smallrye-openapi, swagger-ui, vertx";

    static {
        ProfileManager.setLaunchMode(LaunchMode.NORMAL);
        StepTiming.configureEnabled();
        Timing.staticInitStarted(false);
        // The method itself is empty. Calling it forces Config's static initializer to build and
        // register the configuration before the first task. It sits outside the try, so a
        // configuration failure skips failed() and the start-up failure notification.
        Config.ensureInitialized();
        StartupContext context = new StartupContext();
        STARTUP_CONTEXT = context;
        try {
            run(STATIC_INIT, context);
        } catch (Throwable t) {
            ApplicationStateNotification.notifyStartupFailed(t);
            failed(context);
            // An exception thrown from a static initializer leaves ApplicationImpl unusable for
            // the rest of the JVM's life, and later uses of the class fail with
            // NoClassDefFoundError.
            throw new RuntimeException("Failed to start quarkus", t);
        }
    }

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected final void doStart(String[] args) {
        Timing.mainStarted();
        StartupContext context = STARTUP_CONTEXT;
        // Stored before any runtime task runs, so each task can read the arguments from the
        // context.
        context.setCommandLineArguments(args);
        StepTiming.configureEnabled();
        String profile = ProfileManager.getActiveProfile();
        try {
            run(RUNTIME_INIT, context);
            Timing.printStartupTime(getName(), version(), "2.15.3.Final", FEATURES, profile, false, false);
        } catch (PreventFurtherStepsException e) {
            context.close();
        } catch (Throwable t) {
            failed(context);
            throw new RuntimeException("Failed to start quarkus", t);
        }
    }

    @Override
    protected final void doStop() {
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        // MicroProfile Config's getValue throws when the property has no value, so a missing name
        // fails here rather than returning null.
        return ConfigProvider.getConfig().getValue("quarkus.application.name", String.class);
    }

    private static String version() {
        return ConfigProvider.getConfig().getValue("quarkus.application.version", String.class);
    }

    /**
     * A task that throws skips its own step-time line and every later task, and its exception
     * reaches the caller unchanged.
     */
    private static void run(StartupTask[] tasks, StartupContext context) {
        StepTiming.configureStart();
        for (StartupTask task : tasks) {
            task.deploy(context);
            StepTiming.printStepTime(context);
        }
    }

    /**
     * A start that fails before the logging is set up would print nothing: the held-back records then go to the
     * console.
     */
    private static void failed(StartupContext context) {
        if (!InitialConfigurator.DELAYED_HANDLER.isActivated()) {
            InitialConfigurator.DELAYED_HANDLER.setHandlers(new Handler[] { new ConsoleHandler() });
        }
        context.close();
    }
}
