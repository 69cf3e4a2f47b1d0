package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.DiscoveredLogComponents;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** 
 * Startup task for the LoggingResourceProcessor.setupLoggingRuntimeInit build step.
 */
public class LoggingResourceProcessor$setupLoggingRuntimeInit1554649405 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Sets up the log handlers from the log configuration; until then log records are held back.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // The console run-time configuration is wrapped in a RuntimeValue. The log configurations
        // are passed to initializeLogging directly.
        LoggingSetupRecorder recorder = new LoggingSetupRecorder(new RuntimeValue(Config.ConsoleRuntimeConfig));

        // The file formatter that LoggingJsonProcessor.setUpFileFormatter stored under "proxykey31".
        List fileFormatters = new ArrayList(1);
        // Only one file formatter. The task that stored "proxykey31" must have run first.
        fileFormatters.add(startup.getValue("proxykey31"));

        // Empty, so no category gets a default minimum level of its own.
        Map categoryDefaultMinLevels = new HashMap();
        // The same empty list fills three arguments, so a change through one of them would show in
        // all three.
        List empty = new ArrayList();

        // LaunchMode.NORMAL is fixed here, whatever mode the process is started in.
        recorder.initializeLogging(Config.LogConfig, Config.LogBuildTimeConfig, DiscoveredLogComponents.ofEmpty(),
                categoryDefaultMinLevels, false, null, empty, empty, empty, fileFormatters,
                new RuntimeValue(Optional.empty()), LaunchMode.NORMAL, true);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
