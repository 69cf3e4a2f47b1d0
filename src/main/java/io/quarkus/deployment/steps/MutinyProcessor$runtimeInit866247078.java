package io.quarkus.deployment.steps;

import io.quarkus.mutiny.runtime.MutinyInfrastructure;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.concurrent.ExecutorService;

import org.jboss.threads.ContextHandler;

/** 
 * Startup task for the MutinyProcessor.runtimeInit build step.
 */
public class MutinyProcessor$runtimeInit866247078 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        startup.setCurrentBuildStepName("MutinyProcessor.runtimeInit");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Configures the Mutiny infrastructure.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {

        MutinyInfrastructure infrastructure = new MutinyInfrastructure();

        // This is the same shared executor under "proxykey56" that Arc and context propagation
        // use, so all three work on one pool.
        ExecutorService executor = (ExecutorService) startup.getValue("proxykey56");
        ShutdownContext shutdownContext = (ShutdownContext) startup.getValue("io.quarkus.runtime.ShutdownContext");
        // "proxykey50" must have been stored by an earlier step, or the infrastructure receives a
        // null context handler.
        ContextHandler contextHandler = (ContextHandler) startup.getValue("proxykey50");

        infrastructure.configureMutinyInfrastructure(executor, shutdownContext, contextHandler);

    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
