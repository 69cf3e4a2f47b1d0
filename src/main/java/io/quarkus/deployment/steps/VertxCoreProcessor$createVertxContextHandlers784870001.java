/*
 * Stores the Vert.x execution-context handler from VertxCoreRecorder under proxykey50 in the
 * StartupContext, where later tasks can read it by that key. deploy only records the step name and
 * then delegates to deploy_0.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxContextHandlers784870001 implements StartupTask
{

   @Override
   public void deploy(StartupContext context) {
      context.setCurrentBuildStepName("VertxCoreProcessor.createVertxContextHandlers");
      deploy_0(context, $quarkus$createArray());
   }


   public void deploy_0(StartupContext context, Object[] methodArgs) {
      VertxCoreRecorder recorder = new VertxCoreRecorder();
      context.putValue("proxykey50", recorder.executionContextHandler());
   }


   public Object[] $quarkus$createArray() {
      return new Object[0];
   }
}
