package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.List;

/** 
 * Startup task for the ArcProcessor.generateResources build step.
 */
public class ArcProcessor$generateResources844392269 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        // The name is set before running the step so that anything raised inside deploy_0 is
        // reported against this build step.
        startup.setCurrentBuildStepName("ArcProcessor.generateResources");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Initializes the Arc container and the bean container.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {
        try {
            ArcRecorder recorder = new ArcRecorder();

            ShutdownContext shutdownContext = (ShutdownContext) startup.getValue("io.quarkus.runtime.ShutdownContext");
            // The runtime value under "proxykey44" must already have been stored by an earlier
            // step, or initContainer receives null.
            RuntimeValue runtimeValue = (RuntimeValue) startup.getValue("proxykey44");

            ArcContainer container = recorder.initContainer(shutdownContext, runtimeValue);

            // The container is also kept in the context under "proxykey115".
            startup.putValue("proxykey115", container);

            List listeners = new ArrayList(1);

            // "proxykey104" is stored by the HibernateValidatorProcessor.build task, so that task
            // has to run first.
            Object listener = startup.getValue("proxykey104");

            listeners.add(listener);
            BeanContainer beanContainer = recorder.initBeanContainer(container, listeners);

            // SmallRyeMetricsProcessor.build reads the bean container back from "proxykey117".
            startup.putValue("proxykey117", beanContainer);
        } catch (Throwable t) {
            // Checked exceptions such as ClassNotFoundException pass through unchanged, without
            // being wrapped.
            throw rethrow(t);
        }
    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

    /** 
     * Rethrows the given throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave a method that declares none; the
        // RuntimeException return type is only there so callers can write "throw rethrow(t)".
        throw (T) thrown;
    }
}
