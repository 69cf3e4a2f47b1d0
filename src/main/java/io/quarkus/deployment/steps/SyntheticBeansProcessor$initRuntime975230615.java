/*
 * Collects runtime synthetic bean instances from the shared StartupContext and hands them to
 * ArcRecorder in one map. deploy names the step and delegates to deploy_0. deploy_0 first wraps
 * two router runtime values in suppliers. It then reads ten values back by key, two of them the
 * ones it just stored, and registers each under a bean identifier with initRuntimeSupplierBeans.
 * The other keys must already be filled by earlier tasks; proxykey62, proxykey63 and proxykey64,
 * for example, are put by the Vert.x core build task, so that task must run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initRuntime975230615 implements StartupTask
{

   @Override
   public void deploy(StartupContext context) {
      // The step name is set before deploy_0 runs, so it is already in the context while the work
      // below happens.
      context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
      deploy_0(context, $quarkus$createArray());
   }


   public void deploy_0(StartupContext context, Object[] methodArgs) {
      ArcRecorder recorder = new ArcRecorder();
      // Wraps the runtime value under proxykey72 in a supplier and stores it as proxykey111; it
      // must run before the map below reads proxykey111 back as the plain Router bean.
      context.putValue("proxykey111", recorder.createSupplier((RuntimeValue)context.getValue("proxykey72")));
      // Same for proxykey73 into proxykey112, which the map below reads for the Mutiny Router bean, so
      // this put must precede that read.
      context.putValue("proxykey112", recorder.createSupplier((RuntimeValue)context.getValue("proxykey73")));
      // Keys are bean identifiers and all ten are distinct, so no put overwrites another. The two
      // EventLoopGroup entries differ only in their suffix, which keeps the main group
      // (proxykey63) and the boss group (proxykey64) as separate beans.
      Map beans = new HashMap();
      Object schedulerContext = context.getValue("proxykey107");
      beans.put("io_quarkus_scheduler_common_runtime_SchedulerContext_97d170e1550eee4afc0af065b78cda302a97674c", schedulerContext);
      Object bossEventLoopGroup = context.getValue("proxykey64");
      beans.put("io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d", bossEventLoopGroup);
      Object vertx = context.getValue("proxykey62");
      beans.put("io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c", vertx);
      Object mutinyRouter = context.getValue("proxykey112");
      beans.put("io_vertx_mutiny_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", mutinyRouter);
      Object oasFilter = context.getValue("proxykey87");
      beans.put("org_eclipse_microprofile_openapi_OASFilter_97d170e1550eee4afc0af065b78cda302a97674c", oasFilter);
      Object managedExecutor = context.getValue("proxykey66");
      beans.put("io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c", managedExecutor);
      Object router = context.getValue("proxykey111");
      beans.put("io_vertx_ext_web_Router_97d170e1550eee4afc0af065b78cda302a97674c", router);
      Object basicAuthMechanism = context.getValue("proxykey37");
      beans.put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c", basicAuthMechanism);
      // The raw command-line arguments are stored under a fixed name rather than a proxykey, and
      // the key they go under here is typed as Object.
      Object commandLineArgs = context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args");
      beans.put("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", commandLineArgs);
      Object mainEventLoopGroup = context.getValue("proxykey63");
      beans.put("io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0", mainEventLoopGroup);
      // All entries reach the recorder in this single call, so every bean has to be in the map
      // before this line.
      recorder.initRuntimeSupplierBeans(beans);
   }


   /**
    * Builds the argument array that deploy hands to deploy_0; here it has zero elements.
    */
   public Object[] $quarkus$createArray() {
      return new Object[0];
   }
}
