/*
 * Builds the servlet deployment that serves the REST API, then boots its container. deploy_0
 * creates a deployment from sets of known static files and directories, registers the RESTEasy
 * servlet and its mapping, and sets the RESTEasy init parameters. It then adds a session-context
 * listener and boots the container, storing the result under proxykey135 for the
 * UndertowBuildStep.boot task. It needs the ShutdownContext and the bean container under
 * proxykey117 already in the StartupContext. Every call after createDeployment works on the
 * RuntimeValue read back from proxykey130, so the order of steps matters.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.undertow.runtime.UndertowDeploymentRecorder;

import java.util.HashSet;

public class UndertowBuildStep$build767851419 implements StartupTask
{

   @Override
   public void deploy(StartupContext context) {
      context.setCurrentBuildStepName("UndertowBuildStep.build");
      deploy_0(context, $quarkus$createArray());
   }


   public void deploy_0(StartupContext context, Object[] methodArgs) {
      try {
         // This recorder is built with an empty RuntimeValue rather than with the HTTP
         // configuration the boot task passes in.
         RuntimeValue emptyValue = new RuntimeValue();
         UndertowDeploymentRecorder recorder = new UndertowDeploymentRecorder(emptyValue);
         // Resource paths are relative to the deployment root. A HashSet drops duplicates and
         // keeps no insertion order, so the order of these adds has no effect.
         HashSet knownFiles = new HashSet();
         knownFiles.add("health-ui/logo.png");
         knownFiles.add("openapi-ui/favicon.ico");
         knownFiles.add("openapi-ui/logo.png");
         knownFiles.add("openapi-ui/theme-newspaper.css");
         knownFiles.add("openapi-ui/theme-feeling-blue.css");
         knownFiles.add("openapi-ui/swagger-ui-standalone-preset.js.map");
         knownFiles.add("health-ui/healthui.js");
         knownFiles.add("openapi-ui/theme-monokai.css");
         knownFiles.add("health-ui/jquery.min.js");
         knownFiles.add("openapi-ui/theme-material.css");
         knownFiles.add("openapi-ui/swagger-ui-bundle.js.map");
         knownFiles.add("index.html");
         knownFiles.add("openapi-ui/swagger-ui-standalone-preset.js");
         knownFiles.add("openapi-ui/index.html");
         knownFiles.add("openapi-ui/theme-flattop.css");
         knownFiles.add("health-ui/favicon.ico");
         knownFiles.add("health-ui/index.html");
         knownFiles.add("openapi-ui/theme-outline.css");
         knownFiles.add("health-ui/bootstrap.min.css");
         knownFiles.add("openapi-ui/style.css");
         knownFiles.add("health-ui/style.css");
         knownFiles.add("openapi-ui/oauth2-redirect.html");
         knownFiles.add("openapi-ui/swagger-ui-bundle.js");
         knownFiles.add("health-ui/bootstrap.min.js");
         knownFiles.add("openapi-ui/swagger-ui.css.map");
         knownFiles.add("health-ui/refresh.png");
         knownFiles.add("openapi-ui/swagger-ui.css");
         knownFiles.add("template/index.html");
         knownFiles.add("openapi-ui/theme-muted.css");
         knownFiles.add("health-ui/settings.png");
         // Every directory prefix used by the file set appears here: the empty string for the
         // top-level index.html, plus template, health-ui and openapi-ui.
         HashSet knownDirectories = new HashSet();
         knownDirectories.add("");
         knownDirectories.add("template");
         knownDirectories.add("health-ui");
         knownDirectories.add("openapi-ui");
         // NORMAL launch mode is fixed here and passed to both createDeployment and
         // bootServletContainer.
         LaunchMode launchMode = LaunchMode.NORMAL;
         ShutdownContext shutdownContext = (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext");
         // Creates the deployment named "test" at context path "/" with UTF-8 encoding and stores
         // it as proxykey130; everything below adds to that deployment, so this must come first.
         context.putValue("proxykey130", recorder.createDeployment("test", knownFiles, knownDirectories, launchMode, shutdownContext, "/", "UTF-8", null, null, true, null, false));
         // Reads back the deployment just stored, so the later calls use the same RuntimeValue
         // that other tasks see under proxykey130.
         RuntimeValue deployment = (RuntimeValue) context.getValue("proxykey130");
         // Loads and initializes the servlet class through the thread's context class loader.
         // ClassNotFoundException is checked, which is one reason for the surrounding catch.
         Class servletClass = Class.forName("io.quarkus.resteasy.runtime.ResteasyServlet", true, Thread.currentThread().getContextClassLoader());
         // The servlet, the listener and the boot call all use this bean container, so an earlier
         // task must have put it under proxykey117.
         BeanContainer beanContainer = (BeanContainer) context.getValue("proxykey117");
         // The servlet name must match the one used by addServletMapping below, or the
         // mapping attaches to nothing.
         context.putValue("proxykey132", recorder.registerServlet(deployment, "javax.ws.rs.core.Application", servletClass, true, 1, beanContainer, null));
         // Requests under /api/ reach RESTEasy; this has to agree with the mapping prefix set
         // below.
         recorder.addServletMapping(deployment, "javax.ws.rs.core.Application", "/api/*");
         // Points RESTEasy at the named injector factory class for creating resource and provider
         // instances.
         recorder.addServletInitParameter(deployment, "resteasy.injector.factory", "io.quarkus.resteasy.common.runtime.QuarkusInjectorFactory");
         // Providers are listed explicitly as one comma-separated string, because
         // resteasy.use.builtin.providers below turns off built-in provider discovery.
         recorder.addServletInitParameter(deployment, "resteasy.providers", "io.quarkus.hibernate.validator.runtime.jaxrs.ResteasyViolationExceptionMapper,io.quarkus.resteasy.common.runtime.jackson.QuarkusObjectMapperContextResolver,org.jboss.resteasy.plugins.providers.DefaultTextPlain,org.jboss.resteasy.client.jaxrs.internal.CompletionStageRxInvokerProvider,io.quarkus.resteasy.runtime.vertx.JsonObjectWriter,org.jboss.pnc.deliverablesanalyzer.rest.ErrorMapper,org.jboss.resteasy.plugins.providers.ReactiveStreamProvider,org.jboss.resteasy.plugins.interceptors.CacheControlFeature,org.jboss.resteasy.plugins.interceptors.ServerContentEncodingAnnotationFeature,org.jboss.resteasy.plugins.providers.CompletionStageProvider,org.jboss.resteasy.plugins.interceptors.ClientContentEncodingAnnotationFeature,io.quarkus.resteasy.runtime.AuthenticationCompletionExceptionMapper,org.jboss.resteasy.plugins.providers.DefaultNumberWriter,org.jboss.resteasy.plugins.providers.jackson.ResteasyJackson2Provider,org.jboss.resteasy.plugins.providers.jackson.UnrecognizedPropertyExceptionHandler,io.quarkus.resteasy.common.runtime.jackson.QuarkusJacksonSerializer,io.quarkus.resteasy.runtime.vertx.JsonArrayReader,io.quarkus.resteasy.runtime.vertx.JsonObjectReader,org.jboss.resteasy.plugins.providers.FileProvider,io.quarkus.resteasy.runtime.ForbiddenExceptionMapper,io.quarkus.resteasy.runtime.CompositeExceptionMapper,org.jboss.resteasy.plugins.interceptors.MessageSanitizerContainerResponseFilter,org.jboss.resteasy.plugins.providers.jackson.PatchMethodFilter,io.quarkus.resteasy.runtime.AuthenticationRedirectExceptionMapper,org.jboss.resteasy.plugins.providers.MultiValuedParamConverterProvider,org.jboss.resteasy.plugins.providers.ByteArrayProvider,org.jboss.resteasy.plugins.providers.DefaultBooleanWriter,org.jboss.resteasy.plugins.providers.StringTextStar,io.quarkus.resteasy.runtime.vertx.JsonArrayWriter,io.quarkus.resteasy.runtime.UnauthorizedExceptionMapper,io.quarkus.resteasy.runtime.AuthenticationFailedExceptionMapper,org.jboss.resteasy.plugins.providers.StreamingOutputProvider,org.jboss.resteasy.plugins.providers.ReaderProvider,org.jboss.resteasy.plugins.providers.sse.SseEventSinkInterceptor,org.jboss.pnc.deliverablesanalyzer.rest.LoggingFilter,org.jboss.resteasy.plugins.providers.DataSourceProvider,org.jboss.resteasy.plugins.providers.AsyncStreamingOutputProvider,org.jboss.resteasy.plugins.providers.FileRangeWriter,org.jboss.resteasy.plugins.providers.InputStreamProvider");
         // Only these two resource classes are listed for this servlet.
         recorder.addServletInitParameter(deployment, "resteasy.scanned.resources", "org.jboss.pnc.deliverablesanalyzer.rest.AnalyzeResource,org.jboss.pnc.deliverablesanalyzer.rest.VersionResource");
         recorder.addServletInitParameter(deployment, "resteasy.use.builtin.providers", "false");
         // With this prefix RESTEasy strips /api before matching resource paths; for example, a
         // request to /api/x is matched as /x.
         recorder.addServletInitParameter(deployment, "resteasy.servlet.mapping.prefix", "/api");
         // Exceptions of this type are unwrapped before exception mapping, so the mappers listed
         // above see the underlying cause.
         recorder.addServletInitParameter(deployment, "resteasy.unwrapped.exceptions", "io.quarkus.arc.ArcUndeclaredThrowableException");
         // Names the JAX-RS Application subclass this servlet serves.
         recorder.addServletInitParameter(deployment, "javax.ws.rs.Application", "org.jboss.pnc.deliverablesanalyzer.App");
         // Loaded the same way as the servlet class, and registered only after all servlet
         // settings are in place.
         Class listenerClass = Class.forName("io.quarkus.undertow.runtime.HttpSessionContext", true, Thread.currentThread().getContextClassLoader());
         recorder.registerListener(deployment, listenerClass, beanContainer);
         // Booting comes last, after every servlet, mapping, parameter and listener has been
         // added. Its result is what the boot task later reads as its DeploymentManager.
         context.putValue("proxykey135", recorder.bootServletContainer(deployment, beanContainer, launchMode, shutdownContext));
      } catch(Throwable cause) {
         throw rethrow(cause);
      }
   }


   public Object[] $quarkus$createArray() {
      return new Object[0];
   }


   /**
    * Throws ex as it is. T is inferred as RuntimeException at the call site, so no throws clause
    * is needed, and the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
      throw (T) ex;
   }
}
