package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/** 
 * Startup task for the ResteasyStandaloneBuildStep.addDefaultAuthFailureHandler build step.
 */
public class ResteasyStandaloneBuildStep$addDefaultAuthFailureHandler334719971 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("ResteasyStandaloneBuildStep.addDefaultAuthFailureHandler");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the default authentication failure handler.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // The recorder is given an empty RuntimeValue because defaultAuthFailureHandler does not
        // read any configuration.
        ResteasyStandaloneRecorder recorder = new ResteasyStandaloneRecorder(/* takes a RuntimeValue*/ new RuntimeValue());

        Object authFailureHandler = recorder.defaultAuthFailureHandler();

        // The auth failure handler is made available to later steps under "proxykey46".
        startup.putValue("proxykey46", authFailureHandler);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
