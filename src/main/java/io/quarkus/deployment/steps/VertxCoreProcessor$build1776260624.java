/*
 * Sets up the Vert.x core at startup. deploy_0 configures Vert.x from Config.VertxConfiguration
 * with NORMAL launch mode, the shutdown context, an empty customizer list and the executor under
 * proxykey56, and stores the result under proxykey62. It then stores the main and boss event-loop
 * suppliers under proxykey63 and proxykey64. The synthetic-bean runtime task reads all three keys,
 * so this task must run before it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class VertxCoreProcessor$build1776260624 implements StartupTask
{

   @Override
   public void deploy(StartupContext context) {
      context.setCurrentBuildStepName("VertxCoreProcessor.build");
      deploy_0(context, $quarkus$createArray());
   }


   public void deploy_0(StartupContext context, Object[] methodArgs) {
      VertxCoreRecorder recorder = new VertxCoreRecorder();
      VertxConfiguration configuration = Config.VertxConfiguration;
      ArrayList customizers = new ArrayList();
      LaunchMode launchMode = LaunchMode.NORMAL;
      Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
      Object executor = context.getValue("proxykey56");
      context.putValue("proxykey62", recorder.configureVertx(configuration, launchMode, (ShutdownContext)shutdownContext, customizers, (ExecutorService)executor));
      context.putValue("proxykey63", recorder.mainSupplier());
      context.putValue("proxykey64", recorder.bossSupplier());
   }


   public Object[] $quarkus$createArray() {
      return new Object[0];
   }
}
