package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

/** 
 * Startup task for the SmallRyeContextPropagationProcessor.build build step.
 */
public class SmallRyeContextPropagationProcessor$build1300494616 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Configures context propagation and creates the managed executor.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        SmallRyeContextPropagationRecorder recorder = new SmallRyeContextPropagationRecorder();

        ExecutorService executor = (ExecutorService) startup.getValue("proxykey56");
        ShutdownContext shutdownContext = (ShutdownContext) startup.getValue("io.quarkus.runtime.ShutdownContext");

        // The runtime must be configured before the managed executor is created from the same
        // pool.
        recorder.configureRuntime(executor, shutdownContext);

        // The managed executor wraps the pool just handed to configureRuntime.
        Object managedExecutor = recorder.initializeManagedExecutor(executor);

        // The managed executor is made available to later steps under "proxykey66".
        startup.putValue("proxykey66", managedExecutor);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
