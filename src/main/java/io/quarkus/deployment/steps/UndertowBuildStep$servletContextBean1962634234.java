/*
 * Publishes a supplier of the servlet context under proxykey85 in the StartupContext, using a
 * recorder built with an empty RuntimeValue. The static synthetic-bean task reads that key to
 * register the ServletContext bean, so this task must run before it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.undertow.runtime.UndertowDeploymentRecorder;

public class UndertowBuildStep$servletContextBean1962634234 implements StartupTask
{

   @Override
   public void deploy(StartupContext context) {
      context.setCurrentBuildStepName("UndertowBuildStep.servletContextBean");
      deploy_0(context, $quarkus$createArray());
   }


   public void deploy_0(StartupContext context, Object[] methodArgs) {
      RuntimeValue emptyValue = new RuntimeValue();
      UndertowDeploymentRecorder recorder = new UndertowDeploymentRecorder(emptyValue);
      context.putValue("proxykey85", recorder.servletContextSupplier());
   }


   public Object[] $quarkus$createArray() {
      return new Object[0];
   }
}
