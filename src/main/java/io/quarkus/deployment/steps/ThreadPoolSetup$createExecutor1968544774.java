package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import org.jboss.threads.ContextHandler;

/** 
 * Startup task for the ThreadPoolSetup.createExecutor build step.
 */
public class ThreadPoolSetup$createExecutor1968544774 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Creates the shared worker pool.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        // The pool size and other limits come from Config.ThreadPoolConfig.
        ExecutorRecorder recorder = new ExecutorRecorder(Config.ThreadPoolConfig);

        // The shutdown context is stored under its class name, not under a proxykey.
        ShutdownContext shutdownContext = (ShutdownContext) startup.getValue("io.quarkus.runtime.ShutdownContext");
        // The context handler from "proxykey50" carries the Vert.x context over to the worker threads.
        ContextHandler contextHandler = (ContextHandler) startup.getValue("proxykey50");

        // The task that stored "proxykey50" has to run before this one. LaunchMode.NORMAL is fixed
        // whatever mode the process is started in, and the third argument is null.
        Object executor = recorder.setupRunTime(shutdownContext, LaunchMode.NORMAL, null, contextHandler);

        // Arc, Mutiny, context propagation, Vert.x and Undertow all read the executor from "proxykey56".
        startup.putValue("proxykey56", executor);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
