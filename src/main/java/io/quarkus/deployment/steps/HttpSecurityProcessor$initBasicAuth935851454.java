package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

/** 
 * Startup task for the HttpSecurityProcessor.initBasicAuth build step.
 */
public class HttpSecurityProcessor$initBasicAuth935851454 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("HttpSecurityProcessor.initBasicAuth");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the supplier of the basic authentication mechanism bean.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // The run-time HTTP configuration goes in wrapped in a RuntimeValue, next to the
        // build-time one. setupBasicAuth gets the build-time configuration again. Its result must
        // be stored before SyntheticBeansProcessor.initRuntime runs.
        HttpSecurityRecorder recorder = new HttpSecurityRecorder(new RuntimeValue(Config.HttpConfiguration_2), Config.HttpBuildTimeConfig);

        // SyntheticBeansProcessor.initRuntime registers the supplier from "proxykey37".
        startup.putValue("proxykey37", recorder.setupBasicAuth(Config.HttpBuildTimeConfig));

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
