package io.quarkus.deployment.steps;

import io.quarkus.resteasy.common.runtime.ResteasyInjectorFactoryRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/** 
 * Startup task for the ResteasyCommonProcessor.setupResteasyInjection build step.
 */
public class ResteasyCommonProcessor$setupResteasyInjection131820800 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("ResteasyCommonProcessor.setupResteasyInjection");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Sets up the RESTEasy injector factory.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        ResteasyInjectorFactoryRecorder recorder = new ResteasyInjectorFactoryRecorder();

        // setup() takes no arguments, so the factory depends only on the recorder itself.
        Object injectorFactory = recorder.setup();

        // RESTEasy deployment reads the injector factory from "proxykey126".
        startup.putValue("proxykey126", injectorFactory);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
