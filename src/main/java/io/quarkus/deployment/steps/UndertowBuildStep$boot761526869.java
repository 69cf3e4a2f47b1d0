/*
 * Starts the Undertow servlet container at runtime. deploy_0 builds an UndertowDeploymentRecorder
 * around the HTTP configuration wrapped in a RuntimeValue. It then reads the shutdown context, the
 * executor under proxykey56 and the DeploymentManager under proxykey135, and stores the result of
 * startUndertow under proxykey137. The DeploymentManager comes from the UndertowBuildStep.build
 * task, so that task must run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.undertow.runtime.ServletRuntimeConfig;
import io.quarkus.undertow.runtime.UndertowDeploymentRecorder;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.undertow.servlet.api.DeploymentManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class UndertowBuildStep$boot761526869 implements StartupTask
{

   @Override
   public void deploy(StartupContext context) {
      context.setCurrentBuildStepName("UndertowBuildStep.boot");
      deploy_0(context, $quarkus$createArray());
   }


   public void deploy_0(StartupContext context, Object[] methodArgs) {
      try {
         HttpConfiguration httpConfiguration = Config.HttpConfiguration_2;
         RuntimeValue httpConfigurationValue = new RuntimeValue(httpConfiguration);
         UndertowDeploymentRecorder recorder = new UndertowDeploymentRecorder(httpConfigurationValue);
         // No handler wrappers are supplied, so the list passed to startUndertow stays empty.
         ArrayList wrappers = new ArrayList();
         ServletRuntimeConfig servletRuntimeConfig = Config.ServletRuntimeConfig_2;
         Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
         Object executor = context.getValue("proxykey56");
         Object deploymentManager = context.getValue("proxykey135");
         context.putValue("proxykey137", recorder.startUndertow((ShutdownContext)shutdownContext, (ExecutorService)executor, (DeploymentManager)deploymentManager, wrappers, servletRuntimeConfig));
      } catch(Throwable cause) {
         throw rethrow(cause);
      }
   }


   public Object[] $quarkus$createArray() {
      return new Object[0];
   }


   /**
    * Throws its argument as it is. T is inferred as RuntimeException at the call site, so checked
    * exceptions need no throws clause. The return type only lets callers write throw
    * rethrow(cause); the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
      throw (T) ex;
   }
}
