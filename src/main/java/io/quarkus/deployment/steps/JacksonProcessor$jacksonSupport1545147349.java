package io.quarkus.deployment.steps;

import io.quarkus.jackson.runtime.JacksonSupportRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Optional;

/** 
 * Startup task for the JacksonProcessor.jacksonSupport build step.
 */
public class JacksonProcessor$jacksonSupport1545147349 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("JacksonProcessor.jacksonSupport");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the supplier of the JacksonSupport bean.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // The supplier stored below is called anew each time Default_ComponentsProvider needs
        // JacksonSupport. That happens both for the JacksonSupport bean and for the ObjectMapper
        // it builds.
        JacksonSupportRecorder recorder = new JacksonSupportRecorder();

        // No property naming strategy is configured, so none is passed.
        Object jacksonSupportSupplier = recorder.supplier(Optional.empty());

        // SyntheticBeansProcessor.initStatic registers the supplier from "proxykey79".
        startup.putValue("proxykey79", jacksonSupportSupplier);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        // Empty, because deploy_0 takes nothing from parameters.
        return new Object[0];
    }
}
