/*
 * Registers three statically initialized synthetic beans: the servlet context, Jackson support and
 * the RESTEasy config support. It reads their values from the StartupContext into a map and passes
 * that map to ArcRecorder.initStaticSupplierBeans. The servlet context value under proxykey85 is
 * put by the servletContextBean task, which therefore has to run before this one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask
{

   @Override
   public void deploy(StartupContext context) {
      context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
      deploy_0(context, $quarkus$createArray());
   }


   public void deploy_0(StartupContext context, Object[] methodArgs) {
      ArcRecorder recorder = new ArcRecorder();
      Map beans = new HashMap();
      Object servletContext = context.getValue("proxykey85");
      beans.put("javax_servlet_ServletContext_97d170e1550eee4afc0af065b78cda302a97674c", servletContext);
      Object jacksonSupport = context.getValue("proxykey79");
      beans.put("io_quarkus_jackson_runtime_JacksonSupport_97d170e1550eee4afc0af065b78cda302a97674c", jacksonSupport);
      Object resteasyConfigSupport = context.getValue("proxykey42");
      beans.put("io_quarkus_hibernate_validator_runtime_jaxrs_ResteasyConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c", resteasyConfigSupport);
      // Unlike the runtime bean task, this goes through initStaticSupplierBeans and wraps nothing
      // in suppliers first.
      recorder.initStaticSupplierBeans(beans);
   }


   public Object[] $quarkus$createArray() {
      return new Object[0];
   }
}
