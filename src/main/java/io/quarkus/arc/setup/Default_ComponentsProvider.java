/*
 * Supplies the container with a fixed list of beans and the qualifier names it accepts, instead of
 * having the container discover them. Each Bean pairs a class and a scope with a factory lambda.
 * Factories either pull a value through synthetic from the suppliers in ArcRecorder.supplierMap,
 * or build an object and pass it to inject, which fills its @Inject fields by asking
 * Arc.container() for other beans. Bean.get chooses by scope: a fresh instance, the
 * CurrentVertxRequest client proxy, or the active context. AnalyzeResource_Subclass routes analyze
 * through validated and an Invocation, so JaxrsEndPointValidationInterceptor checks the call
 * before the real method runs.
 */
package io.quarkus.arc.setup;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcUndeclaredThrowableException;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.InstanceHandle;
import io.quarkus.arc.Subclass;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.hibernate.validator.runtime.ValidatorProvider;
import io.quarkus.hibernate.validator.runtime.jaxrs.JaxrsEndPointValidationInterceptor;
import io.quarkus.hibernate.validator.runtime.jaxrs.ResteasyConfigSupport;
import io.quarkus.jackson.runtime.JacksonSupport;
import io.quarkus.jackson.runtime.ObjectMapperProducer;
import io.quarkus.resteasy.common.runtime.jackson.QuarkusObjectMapperContextResolver;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.smallrye.context.SmallRyeManagedExecutor;
import io.smallrye.context.SmallRyeThreadContext;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.metrics.MetricsRequestHandler;
import io.vertx.ext.web.RoutingContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.BeforeDestroyed;
import javax.enterprise.context.ContextNotActiveException;
import javax.enterprise.context.Dependent;
import javax.enterprise.context.Destroyed;
import javax.enterprise.context.Initialized;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;
import javax.interceptor.InvocationContext;
import javax.validation.Validator;
import javax.ws.rs.core.Response;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.eclipse.microprofile.context.ManagedExecutor;
import org.eclipse.microprofile.context.ThreadContext;
import org.eclipse.microprofile.openapi.OASFilter;
import org.jboss.pnc.deliverablesanalyzer.rest.AnalyzeResource;
import org.jboss.pnc.deliverablesanalyzer.rest.AnalyzeService;
import org.jboss.pnc.deliverablesanalyzer.rest.VersionResource;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The beans of this program, in the place of the ones that the ArC build generates: the framework beans that the
 * start-up steps and handlers look up, the synthetic beans whose suppliers SyntheticBeansProcessor hands on by their
 * identifiers, and the application's beans, whose @Inject fields are filled from the container. ArcContainerImpl
 * loads this provider through META-INF/services.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    /**
     * Keys that synthetic looks up in ArcRecorder.supplierMap; each must equal the identifier its
     * supplier was stored under exactly, since a miss makes the map return null.
     */
    private static final String OAS_FILTER = "org_eclipse_microprofile_openapi_OASFilter_97d170e1550eee4afc0af065b78cda302a97674c";
    private static final String JACKSON_SUPPORT = "io_quarkus_jackson_runtime_JacksonSupport_97d170e1550eee4afc0af065b78cda302a97674c";
    private static final String RESTEASY_CONFIG_SUPPORT = "io_quarkus_hibernate_validator_runtime_jaxrs_ResteasyConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c";
    private static final String MANAGED_EXECUTOR = "io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c";

    @Override
    public Components getComponents() {
        // Nothing is built here: each factory is a lambda that runs only when the container calls
        // the bean's create. Types listed after the factory, such as ThreadContext, let a bean be
        // found by those types as well as by its own class.
        List<InjectableBean<?>> beans = List.of(
                new Bean<>(CurrentVertxRequest.class, RequestScoped.class, CurrentVertxRequest::new),
                new Bean<>(MetricsRequestHandler.class, Singleton.class, MetricsRequestHandler::new),
                new Bean<>(SmallRyeHealthReporter.class, Singleton.class, () -> {
                    // Bean.create only calls the factory, so no container lifecycle callback runs;
                    // postConstruct must be called here or the reporter is never initialised.
                    SmallRyeHealthReporter reporter = new SmallRyeHealthReporter();
                    reporter.postConstruct();
                    return reporter;
                }),
                new Bean<>(OpenApiDocumentService.class, ApplicationScoped.class,
                        () -> new OpenApiDocumentService((OASFilter) synthetic(OAS_FILTER), ConfigProvider.getConfig())),
                new Bean<>(ObjectMapper.class, Singleton.class, () -> new ObjectMapperProducer()
                        .objectMapper(List.of(), Config.JacksonBuildTimeConfig, (JacksonSupport) synthetic(JACKSON_SUPPORT))),
                new Bean<>(QuarkusObjectMapperContextResolver.class, ApplicationScoped.class,
                        () -> inject(new QuarkusObjectMapperContextResolver())),
                new Bean<>(Validator.class, Singleton.class, () -> new ValidatorProvider().validator()),
                new Bean<>(SmallRyeThreadContext.class, Singleton.class,
                        () -> new SmallRyeContextPropagationProvider().getAllThreadContext(), ThreadContext.class),
                new Bean<>(JaxrsEndPointValidationInterceptor.class, Dependent.class,
                        () -> inject(new JaxrsEndPointValidationInterceptor())),
                new Bean<>(JacksonSupport.class, Singleton.class, () -> (JacksonSupport) synthetic(JACKSON_SUPPORT)),
                new Bean<>(ResteasyConfigSupport.class, Singleton.class,
                        () -> (ResteasyConfigSupport) synthetic(RESTEASY_CONFIG_SUPPORT)),
                new Bean<>(SmallRyeManagedExecutor.class, Singleton.class,
                        () -> (SmallRyeManagedExecutor) synthetic(MANAGED_EXECUTOR),
                        ManagedExecutor.class, ExecutorService.class, Executor.class),
                new Bean<>(AnalyzeService.class, ApplicationScoped.class, () -> inject(new AnalyzeService())),
                new Bean<>(AnalyzeResource.class, Dependent.class, () -> inject(new AnalyzeResource_Subclass())),
                new Bean<>(VersionResource.class, Dependent.class, () -> inject(new VersionResource())));
        // Annotation names the container accepts as qualifiers; the health-check groups are given
        // as strings rather than as class literals.
        Set<String> qualifiers = Set.of(Any.class.getName(), Default.class.getName(), Named.class.getName(),
                Initialized.class.getName(), BeforeDestroyed.class.getName(), Destroyed.class.getName(),
                "org.eclipse.microprofile.health.Liveness", "org.eclipse.microprofile.health.Readiness",
                "org.eclipse.microprofile.health.Startup", "io.smallrye.health.api.Wellness",
                "io.smallrye.health.api.HealthGroup");
        // Only the beans and the qualifiers carry content; every other argument is empty,
        // including a supplier that yields an empty list.
        return new Components(beans, List.of(), List.of(), Map.of(), Collections::emptyList, Map.of(), qualifiers);
    }

    /**
     * The value of a synthetic bean, from the supplier that SyntheticBeansProcessor stored under its identifier.
     */
    private static Object synthetic(String identifier) {
        // Each call runs the stored supplier again, so whether callers share one object depends on
        // that supplier; an unknown identifier gives null from the map and then a
        // NullPointerException here.
        return ArcRecorder.supplierMap.get(identifier).get();
    }

    /**
     * Fills the @Inject fields of an instance: a @ConfigProperty from the configuration, an Instance with a lazy
     * selection, any other with the bean of its type.
     */
    static <T> T inject(T instance) {
        // Walks from the runtime class up to, but not including, Object, so inherited fields are
        // filled too: for an AnalyzeResource_Subclass the @Inject fields declared in
        // AnalyzeResource are also set.
        for (Class<?> type = instance.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(Inject.class)) {
                    continue;
                }
                // A @ConfigProperty takes precedence over bean lookup, even though the field also
                // carries @Inject.
                ConfigProperty property = field.getAnnotation(ConfigProperty.class);
                Object value;
                if (property != null) {
                    // The value is converted to the field's raw type; MicroProfile Config's
                    // getValue throws if the property has no value, so creation fails.
                    value = ConfigProvider.getConfig().getValue(property.name(), field.getType());
                } else if (field.getType() == Instance.class) {
                    // The first type argument must be a plain class: for Instance<AnalyzeService>
                    // this gives AnalyzeService.class.
                    Type argument = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    // select resolves nothing yet; the bean is looked up only when the Instance is
                    // used.
                    value = Arc.container().select((Class<?>) argument);
                } else {
                    // The generic type is passed rather than the raw one, so a parameterized field
                    // is matched by its full type.
                    InstanceHandle<?> handle = Arc.container().instance(field.getGenericType());
                    // An unsatisfied field stops creation here, and the message names the field.
                    if (!handle.isAvailable()) {
                        throw new IllegalStateException("No bean for " + field);
                    }
                    value = handle.get();
                }
                try {
                    // Needed because injected fields are usually private or package-private.
                    field.setAccessible(true);
                    field.set(instance, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Returning the instance lets factories write inject(new X()) as a single expression.
        return instance;
    }

    /**
     * A bean of a class and its given types, in a scope, whose instances the factory makes.
     */
    static final class Bean<T> implements InjectableBean<T> {

        private final Class<T> beanClass;

        private final Class<? extends Annotation> scope;

        private final Supplier<T> factory;

        private final Set<Type> types;

        /**
         * Non-null only for CurrentVertxRequest; a single proxy is built per Bean and returned
         * from every get.
         */
        private final T proxy;

        @SuppressWarnings("unchecked")
        Bean(Class<T> beanClass, Class<? extends Annotation> scope, Supplier<T> factory, Type... types) {
            this.beanClass = beanClass;
            this.scope = scope;
            this.factory = factory;
            // The set holds the given types plus the class and Object: for SmallRyeManagedExecutor
            // that makes five types. Set.copyOf leaves it unmodifiable.
            Set<Type> all = new HashSet<>(List.of(types));
            all.add(beanClass);
            all.add(Object.class);
            this.types = Set.copyOf(all);
            // The unchecked cast holds because T is CurrentVertxRequest whenever this branch is
            // taken.
            this.proxy = beanClass == CurrentVertxRequest.class
                    ? (T) new CurrentVertxRequest_ClientProxy((Bean<CurrentVertxRequest>) this)
                    : null;
        }

        @Override
        public String getIdentifier() {
            // Built from the class name with dots turned into underscores, e.g.
            // io.quarkus.vertx.http.runtime.CurrentVertxRequest becomes
            // io_quarkus_vertx_http_runtime_CurrentVertxRequest; the list has one bean per class,
            // so identifiers differ.
            return beanClass.getName().replace('.', '_');
        }

        @Override
        public Set<Type> getTypes() {
            return types;
        }

        @Override
        public Class<?> getBeanClass() {
            return beanClass;
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return scope;
        }

        @Override
        public T create(CreationalContext<T> creationalContext) {
            // The creational context is not used; the factory alone builds the instance.
            return factory.get();
        }

        /**
         * A dependent bean gets a new instance, a request-scoped one its client proxy, any other the instance of its
         * context.
         */
        @Override
        public T get(CreationalContext<T> creationalContext) {
            // Dependent is checked before the proxy, so a dependent bean never reaches a context.
            if (scope == Dependent.class) {
                return create(creationalContext);
            } else if (proxy != null) {
                return proxy;
            }
            // The scope's context decides whether to hand back a stored instance or call create,
            // so a singleton factory runs once per context.
            return Arc.container().getActiveContext(scope).get(this, creationalContext);
        }
    }

    /**
     * The client proxy of the request-scoped CurrentVertxRequest: each call goes to the instance of the request that
     * is active when it is made.
     */
    static final class CurrentVertxRequest_ClientProxy extends CurrentVertxRequest implements ClientProxy {

        private final Bean<CurrentVertxRequest> bean;

        CurrentVertxRequest_ClientProxy(Bean<CurrentVertxRequest> bean) {
            this.bean = bean;
        }

        @Override
        public CurrentVertxRequest arc_contextualInstance() {
            // The context is looked up on every call, so each call reaches the instance of the
            // request active on this thread at that moment, not the one active when the proxy was
            // built.
            InjectableContext context = Arc.container().getActiveContext(RequestScoped.class);
            if (context == null) {
                throw new ContextNotActiveException("No active request context for CurrentVertxRequest");
            }
            // A new creational context is made per call; the request context uses it only when it
            // has to create the instance.
            return context.get(bean, new CreationalContextImpl<>(bean));
        }

        @Override
        public InjectableBean<?> arc_bean() {
            return bean;
        }

        @Override
        public RoutingContext getCurrent() {
            // Each method resolves the instance afresh, so a caller that keeps the proxy across
            // requests always talks to the current one.
            return arc_contextualInstance().getCurrent();
        }

        @Override
        public CurrentVertxRequest setCurrent(RoutingContext current) {
            return arc_contextualInstance().setCurrent(current);
        }

        @Override
        public CurrentVertxRequest setCurrent(RoutingContext current, Object otherHttpContextObject) {
            return arc_contextualInstance().setCurrent(current, otherHttpContextObject);
        }

        @Override
        public Object getOtherHttpContextObject() {
            return arc_contextualInstance().getOtherHttpContextObject();
        }

        @Override
        public void setOtherHttpContextObject(Object otherHttpContextObject) {
            arc_contextualInstance().setOtherHttpContextObject(otherHttpContextObject);
        }
    }

    /**
     * AnalyzeResource with its constrained REST method run through JaxrsEndPointValidationInterceptor, as in the
     * subclass that ArC generates for an intercepted bean: a violation answers 400 with the violation report.
     */
    public static class AnalyzeResource_Subclass extends AnalyzeResource implements Subclass {

        @Override
        public Response analyze(List<String> urls) {
            // The lambda calls the real AnalyzeResource.analyze; List.class is the erased
            // parameter type used to find that method by reflection.
            return (Response) validated(this, "analyze", new Object[] { urls }, () -> super.analyze(urls), List.class);
        }
    }

    private static Object validated(Object target, String name, Object[] parameters, Callable<Object> proceed,
            Class<?>... parameterTypes) {
        try {
            // The target is the subclass, so its superclass is searched, and the interceptor reads
            // the constraints declared on AnalyzeResource; getMethod finds only public methods.
            Method method = target.getClass().getSuperclass().getMethod(name, parameterTypes);
            // The interceptor bean is dependent, so each call gets a new instance with its fields
            // injected.
            JaxrsEndPointValidationInterceptor interceptor = Arc.container()
                    .instance(JaxrsEndPointValidationInterceptor.class).get();
            return interceptor.validateMethodInvocation(new Invocation(target, method, parameters, proceed));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions, such as NoSuchMethodException or one thrown through proceed, are
            // wrapped because analyze declares none.
            throw new ArcUndeclaredThrowableException(e);
        }
    }

    /**
     * The invocation of an intercepted method, which proceeds to the method itself.
     */
    static final class Invocation implements InvocationContext {

        private final Object target;

        private final Method method;

        /**
         * Not final because setParameters may replace the arguments before proceed runs.
         */
        private Object[] parameters;

        private final Callable<Object> proceed;

        /**
         * Each invocation gets its own map, so data put there by one call is not seen by another.
         */
        private final Map<String, Object> contextData = new HashMap<>();

        Invocation(Object target, Method method, Object[] parameters, Callable<Object> proceed) {
            this.target = target;
            this.method = method;
            this.parameters = parameters;
            this.proceed = proceed;
        }

        @Override
        public Object getTarget() {
            return target;
        }

        @Override
        public Object getTimer() {
            // There is no timer, since the invocation is an ordinary method call rather than a
            // timeout.
            return null;
        }

        @Override
        public Method getMethod() {
            return method;
        }

        @Override
        public Constructor<?> getConstructor() {
            // Null because a method, not a constructor, is intercepted.
            return null;
        }

        @Override
        public Object[] getParameters() {
            return parameters;
        }

        @Override
        public void setParameters(Object[] parameters) {
            this.parameters = parameters;
        }

        @Override
        public Map<String, Object> getContextData() {
            return contextData;
        }

        @Override
        public Object proceed() throws Exception {
            // Each call runs the wrapped method again; proceeding twice would call analyze twice.
            return proceed.call();
        }
    }
}
