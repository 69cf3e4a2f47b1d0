package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.undertow.runtime.UndertowDeploymentRecorder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds the servlet deployment: known static resources, the RESTEasy servlet with its init
 * parameters, a session listener, then boots the container into proxykey135.
 */
public class UndertowBuildStep$build767851419 implements StartupTask
{

   @Override
   public void deploy(StartupContext context) {
      context.setCurrentBuildStepName("UndertowBuildStep.build");
      deploy_0(context, $quarkus$createArray());
   }


   public void deploy_0(StartupContext context, Object[] methodArgs) {
      try {
         RuntimeValue emptyValue = new RuntimeValue();
         UndertowDeploymentRecorder recorder = new UndertowDeploymentRecorder(emptyValue);
         // Static resource paths the deployment can serve without scanning; paths are relative to
         // the resource root.
         HashSet knownFiles = new HashSet();
         ((Collection)knownFiles).add("health-ui/logo.png");
         ((Collection)knownFiles).add("openapi-ui/favicon.ico");
         ((Collection)knownFiles).add("openapi-ui/logo.png");
         ((Collection)knownFiles).add("openapi-ui/theme-newspaper.css");
         ((Collection)knownFiles).add("openapi-ui/theme-feeling-blue.css");
         ((Collection)knownFiles).add("openapi-ui/swagger-ui-standalone-preset.js.map");
         ((Collection)knownFiles).add("health-ui/healthui.js");
         ((Collection)knownFiles).add("openapi-ui/theme-monokai.css");
         ((Collection)knownFiles).add("health-ui/jquery.min.js");
         ((Collection)knownFiles).add("openapi-ui/theme-material.css");
         ((Collection)knownFiles).add("openapi-ui/swagger-ui-bundle.js.map");
         ((Collection)knownFiles).add("index.html");
         ((Collection)knownFiles).add("openapi-ui/swagger-ui-standalone-preset.js");
         ((Collection)knownFiles).add("openapi-ui/index.html");
         ((Collection)knownFiles).add("openapi-ui/theme-flattop.css");
         ((Collection)knownFiles).add("health-ui/favicon.ico");
         ((Collection)knownFiles).add("health-ui/index.html");
         ((Collection)knownFiles).add("openapi-ui/theme-outline.css");
         ((Collection)knownFiles).add("health-ui/bootstrap.min.css");
         ((Collection)knownFiles).add("openapi-ui/style.css");
         ((Collection)knownFiles).add("health-ui/style.css");
         ((Collection)knownFiles).add("openapi-ui/oauth2-redirect.html");
         ((Collection)knownFiles).add("openapi-ui/swagger-ui-bundle.js");
         ((Collection)knownFiles).add("health-ui/bootstrap.min.js");
         ((Collection)knownFiles).add("openapi-ui/swagger-ui.css.map");
         ((Collection)knownFiles).add("health-ui/refresh.png");
         ((Collection)knownFiles).add("openapi-ui/swagger-ui.css");
         ((Collection)knownFiles).add("template/index.html");
         ((Collection)knownFiles).add("openapi-ui/theme-muted.css");
         ((Collection)knownFiles).add("health-ui/settings.png");
         // The empty string stands for the resource root itself, alongside the three
         // subdirectories holding the files above.
         HashSet knownDirectories = new HashSet();
         ((Collection)knownDirectories).add("");
         ((Collection)knownDirectories).add("template");
         ((Collection)knownDirectories).add("health-ui");
         ((Collection)knownDirectories).add("openapi-ui");
         LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
         Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
         // Creates the deployment named "test" at context path "/" with UTF-8 encoding and stores
         // it as proxykey130; every later step reads it back from that key, so this must come
         // first.
         context.putValue("proxykey130", recorder.createDeployment("test", (Set)knownFiles, (Set)knownDirectories, launchMode, (ShutdownContext)shutdownContext, "/", "UTF-8", null, null, true, null, false));
         Object deployment = context.getValue("proxykey130");
         // Loaded through the context class loader and initialised (true) so the servlet class
         // resolves in the application's loader.
         Class servletClass = Class.forName("io.quarkus.resteasy.runtime.ResteasyServlet", true, Thread.currentThread().getContextClassLoader());
         Object beanContainer = context.getValue("proxykey117");
         // The servlet name must match the one used by addServletMapping on line 221, or the
         // mapping attaches to nothing.
         context.putValue("proxykey132", recorder.registerServlet((RuntimeValue)deployment, "javax.ws.rs.core.Application", servletClass, true, 1, (BeanContainer)beanContainer, null));
         Object mappingDeployment = context.getValue("proxykey130");
         // Requests under /api/ reach RESTEasy; this has to agree with the mapping prefix set on
         // line 231.
         recorder.addServletMapping((RuntimeValue)mappingDeployment, "javax.ws.rs.core.Application", "/api/*");
         Object injectorFactoryDeployment = context.getValue("proxykey130");
         recorder.addServletInitParameter((RuntimeValue)injectorFactoryDeployment, "resteasy.injector.factory", "io.quarkus.resteasy.common.runtime.QuarkusInjectorFactory");
         Object providersDeployment = context.getValue("proxykey130");
         // Providers are listed explicitly as one comma-separated string, because line 229 turns
         // off built-in provider discovery.
         recorder.addServletInitParameter((RuntimeValue)providersDeployment, "resteasy.providers", "io.quarkus.hibernate.validator.runtime.jaxrs.ResteasyViolationExceptionMapper,io.quarkus.resteasy.common.runtime.jackson.QuarkusObjectMapperContextResolver,org.jboss.resteasy.plugins.providers.DefaultTextPlain,org.jboss.resteasy.client.jaxrs.internal.CompletionStageRxInvokerProvider,io.quarkus.resteasy.runtime.vertx.JsonObjectWriter,org.jboss.pnc.deliverablesanalyzer.rest.ErrorMapper,org.jboss.resteasy.plugins.providers.ReactiveStreamProvider,org.jboss.resteasy.plugins.interceptors.CacheControlFeature,org.jboss.resteasy.plugins.interceptors.ServerContentEncodingAnnotationFeature,org.jboss.resteasy.plugins.providers.CompletionStageProvider,org.jboss.resteasy.plugins.interceptors.ClientContentEncodingAnnotationFeature,io.quarkus.resteasy.runtime.AuthenticationCompletionExceptionMapper,org.jboss.resteasy.plugins.providers.DefaultNumberWriter,org.jboss.resteasy.plugins.providers.jackson.ResteasyJackson2Provider,org.jboss.resteasy.plugins.providers.jackson.UnrecognizedPropertyExceptionHandler,io.quarkus.resteasy.common.runtime.jackson.QuarkusJacksonSerializer,io.quarkus.resteasy.runtime.vertx.JsonArrayReader,io.quarkus.resteasy.runtime.vertx.JsonObjectReader,org.jboss.resteasy.plugins.providers.FileProvider,io.quarkus.resteasy.runtime.ForbiddenExceptionMapper,io.quarkus.resteasy.runtime.CompositeExceptionMapper,org.jboss.resteasy.plugins.interceptors.MessageSanitizerContainerResponseFilter,org.jboss.resteasy.plugins.providers.jackson.PatchMethodFilter,io.quarkus.resteasy.runtime.AuthenticationRedirectExceptionMapper,org.jboss.resteasy.plugins.providers.MultiValuedParamConverterProvider,org.jboss.resteasy.plugins.providers.ByteArrayProvider,org.jboss.resteasy.plugins.providers.DefaultBooleanWriter,org.jboss.resteasy.plugins.providers.StringTextStar,io.quarkus.resteasy.runtime.vertx.JsonArrayWriter,io.quarkus.resteasy.runtime.UnauthorizedExceptionMapper,io.quarkus.resteasy.runtime.AuthenticationFailedExceptionMapper,org.jboss.resteasy.plugins.providers.StreamingOutputProvider,org.jboss.resteasy.plugins.providers.ReaderProvider,org.jboss.resteasy.plugins.providers.sse.SseEventSinkInterceptor,org.jboss.pnc.deliverablesanalyzer.rest.LoggingFilter,org.jboss.resteasy.plugins.providers.DataSourceProvider,org.jboss.resteasy.plugins.providers.AsyncStreamingOutputProvider,org.jboss.resteasy.plugins.providers.FileRangeWriter,org.jboss.resteasy.plugins.providers.InputStreamProvider");
         Object resourcesDeployment = context.getValue("proxykey130");
         // Resource classes are also listed here directly instead of being found by scanning.
         recorder.addServletInitParameter((RuntimeValue)resourcesDeployment, "resteasy.scanned.resources", "org.jboss.pnc.deliverablesanalyzer.rest.AnalyzeResource,org.jboss.pnc.deliverablesanalyzer.rest.VersionResource");
         Object builtinProvidersDeployment = context.getValue("proxykey130");
         recorder.addServletInitParameter((RuntimeValue)builtinProvidersDeployment, "resteasy.use.builtin.providers", "false");
         Object mappingPrefixDeployment = context.getValue("proxykey130");
         recorder.addServletInitParameter((RuntimeValue)mappingPrefixDeployment, "resteasy.servlet.mapping.prefix", "/api");
         Object unwrappedExceptionsDeployment = context.getValue("proxykey130");
         // Exceptions of this type are unwrapped so that the exception mappers see the underlying
         // cause.
         recorder.addServletInitParameter((RuntimeValue)unwrappedExceptionsDeployment, "resteasy.unwrapped.exceptions", "io.quarkus.arc.ArcUndeclaredThrowableException");
         Object applicationDeployment = context.getValue("proxykey130");
         recorder.addServletInitParameter((RuntimeValue)applicationDeployment, "javax.ws.rs.Application", "org.jboss.pnc.deliverablesanalyzer.App");
         Object listenerDeployment = context.getValue("proxykey130");
         // Registered as a listener with the bean container so HTTP sessions are tied to the CDI
         // session context.
         Class listenerClass = Class.forName("io.quarkus.undertow.runtime.HttpSessionContext", true, Thread.currentThread().getContextClassLoader());
         Object listenerBeanContainer = context.getValue("proxykey117");
         recorder.registerListener((RuntimeValue)listenerDeployment, listenerClass, (BeanContainer)listenerBeanContainer);
         Object bootDeployment = context.getValue("proxykey130");
         Object bootBeanContainer = context.getValue("proxykey117");
         LaunchMode bootLaunchMode = LaunchMode.valueOf("NORMAL");
         Object bootShutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
         // Boot must come after all servlets, mappings, parameters and listeners are added; its
         // result becomes proxykey135 for UndertowBuildStep$boot.
         context.putValue("proxykey135", recorder.bootServletContainer((RuntimeValue)bootDeployment, (BeanContainer)bootBeanContainer, bootLaunchMode, (ShutdownContext)bootShutdownContext));
      } catch(Throwable cause) {
         throw rethrow(cause);
      }
   }


   public Object[] $quarkus$createArray() {
      Object[] methodArgs = new Object[]{};
      return methodArgs;
   }


   private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
      throw (T) ex;
   }
}
