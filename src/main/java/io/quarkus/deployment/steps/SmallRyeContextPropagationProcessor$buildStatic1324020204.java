package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;

/** 
 * Startup task for the SmallRyeContextPropagationProcessor.buildStatic build step.
 */
public class SmallRyeContextPropagationProcessor$buildStatic1324020204 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Registers the thread context providers and context manager extensions found on the class path.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // Both lists hold whatever the service files on the class path name, in the order
        // ServiceLoader yields them.
        SmallRyeContextPropagationRecorder recorder = new SmallRyeContextPropagationRecorder();

        List providers = new ArrayList();
        // ServiceLoader.load(Class) uses the thread context class loader. A provider that cannot
        // be loaded throws ServiceConfigurationError out of forEach and ends this task.
        ServiceLoader.load(ThreadContextProvider.class).forEach(providers::add);
        List extensions = new ArrayList();
        ServiceLoader.load(ContextManagerExtension.class).forEach(extensions::add);

        // SmallRyeContextPropagationProcessor.build configures the runtime from this static state.
        recorder.configureStaticInit(providers, extensions);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
