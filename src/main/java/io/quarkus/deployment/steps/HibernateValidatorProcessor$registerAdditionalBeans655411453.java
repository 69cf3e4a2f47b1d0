package io.quarkus.deployment.steps;

import io.quarkus.hibernate.validator.runtime.HibernateValidatorRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/** 
 * Startup task for the HibernateValidatorProcessor.registerAdditionalBeans build step.
 */
public class HibernateValidatorProcessor$registerAdditionalBeans655411453 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("HibernateValidatorProcessor.registerAdditionalBeans");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the supplier of the ResteasyConfigSupport bean that the REST end-point validation reads.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // This task has to run before SyntheticBeansProcessor.initStatic. Otherwise the
        // ResteasyConfigSupport bean has no supplier, and Default_ComponentsProvider.synthetic
        // fails when that bean is first created.
        HibernateValidatorRecorder recorder = new HibernateValidatorRecorder();

        // true: quarkus.resteasy-json.json-default is true, so violation reports default to JSON.
        Object resteasyConfigSupportSupplier = recorder.resteasyConfigSupportSupplier(true);

        // SyntheticBeansProcessor.initStatic registers the supplier from "proxykey42".
        startup.putValue("proxykey42", resteasyConfigSupportSupplier);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        // Empty, because deploy_0 takes nothing from parameters.
        return new Object[0];
    }
}
