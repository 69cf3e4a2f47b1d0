package io.quarkus.deployment.steps;

import io.quarkus.logging.json.runtime.LoggingJsonRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

/** 
 * Startup task for the LoggingJsonProcessor.setUpFileFormatter build step.
 */
public class LoggingJsonProcessor$setUpFileFormatter1833737659 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("LoggingJsonProcessor.setUpFileFormatter");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Sets up JSON logging for the file handler.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        LoggingJsonRecorder recorder = new LoggingJsonRecorder();

        // JsonLogConfig_2 is the configuration passed for the file handler's JSON formatter.
        Object fileFormatter = recorder.initializeFileJsonLogging(Config.JsonLogConfig_2);

        // Whatever sets up the file log handler reads the formatter from "proxykey31".
        startup.putValue("proxykey31", fileFormatter);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
