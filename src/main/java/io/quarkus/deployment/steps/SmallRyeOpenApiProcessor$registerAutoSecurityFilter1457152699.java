package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

/** 
 * Startup task for the SmallRyeOpenApiProcessor.registerAutoSecurityFilter build step.
 */
public class SmallRyeOpenApiProcessor$registerAutoSecurityFilter1457152699 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("SmallRyeOpenApiProcessor.registerAutoSecurityFilter");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the supplier for the automatic security filter.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;

        OpenApiRecorder recorder = new OpenApiRecorder(/* takes a RuntimeValue*/ new RuntimeValue(httpConfiguration));

        // A null argument is passed to autoSecurityFilterSupplier, so the supplier is built
        // without that input.
        Object securityFilterSupplier = recorder.autoSecurityFilterSupplier(null);

        // The security filter supplier is made available to later steps under "proxykey87".
        startup.putValue("proxykey87", securityFilterSupplier);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
