/*
 * Sets up the validator factory at application startup. It loads a fixed list of classes through
 * the thread's context class loader and collects the names of the constraint annotations in use.
 * Both go, with the locale and validator build-time settings and the shared shutdown context, to
 * HibernateValidatorRecorder. The object the recorder returns is stored in the startup context
 * under "proxykey104", which the ArcProcessor generateResources task reads as the only listener
 * for its bean container, so that task relies on this one having run first. Any failure is
 * rethrown as is, without wrapping.
 */
package io.quarkus.deployment.steps;

import io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig;
import io.quarkus.hibernate.validator.runtime.HibernateValidatorRecorder;
import io.quarkus.runtime.LocalesBuildTimeConfig;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.HashSet;
import java.util.Set;

/** 
 * Startup task for the HibernateValidatorProcessor.build build step.
 */
public class HibernateValidatorProcessor$build539888978 implements StartupTask {

    /** 
     * Records the build step name and runs the recorded step.
     * @param startup the startup context for the current phase
     */
    @Override
    public void deploy(StartupContext startup) {
        // Set before deploy_0 so the step name is in place for the whole recorded step.
        startup.setCurrentBuildStepName("HibernateValidatorProcessor.build");
        deploy_0(startup, $quarkus$createArray());
    }

    /** 
     * Initializes the validator factory for the validated classes and detected constraints.
     */
    public void deploy_0(StartupContext startup, Object[] parameters) {
        // Class loading can throw the checked ClassNotFoundException; the catch below passes it,
        // and anything else, on unchanged.
        try {
            HibernateValidatorRecorder recorder = new HibernateValidatorRecorder();

            // A HashSet, so a class added twice is kept once, and iteration order does not follow
            // the order of the adds.
            Set validatedClasses = new HashSet();

            // The true flag runs the class's static initializer now. If a class is missing from
            // the context class loader, the whole step fails with ClassNotFoundException.
            Class analyzeServiceClass = Class
                    .forName("org.jboss.pnc.deliverablesanalyzer.rest.AnalyzeService", true,
                            Thread.currentThread().getContextClassLoader());

            validatedClasses.add(analyzeServiceClass);

            Class errorMessageClass = Class
                    .forName("org.jboss.pnc.deliverablesanalyzer.rest.ErrorMessage", true,
                            Thread.currentThread().getContextClassLoader());

            validatedClasses.add(errorMessageClass);

            Class buildClass = Class.forName("org.jboss.pnc.api.deliverablesanalyzer.dto.Build", true,
                    Thread.currentThread().getContextClassLoader());

            validatedClasses.add(buildClass);

            Class repositoryArtifactClass = Class.forName("org.jboss.pnc.api.repositorydriver.dto.RepositoryArtifact", true,
                    Thread.currentThread().getContextClassLoader());

            validatedClasses.add(repositoryArtifactClass);

            Class finderStatusClass = Class.forName("org.jboss.pnc.deliverablesanalyzer.model.FinderStatus", true,
                    Thread.currentThread().getContextClassLoader());

            validatedClasses.add(finderStatusClass);

            // The interface java.util.Set is loaded and added in the same way as the application
            // classes.
            Class setClass = Class.forName("java.util.Set", true, Thread.currentThread().getContextClassLoader());

            validatedClasses.add(setClass);

            Class repositoryArtifactBuilderClass = Class.forName("org.jboss.pnc.api.repositorydriver.dto.RepositoryArtifact$Builder", true,
                    Thread.currentThread().getContextClassLoader());

            validatedClasses.add(repositoryArtifactBuilderClass);

            Class analyzeResourceClass = Class.forName("org.jboss.pnc.deliverablesanalyzer.rest.AnalyzeResource", true,
                    Thread.currentThread().getContextClassLoader());

            validatedClasses.add(analyzeResourceClass);

            Class targetRepositoryBuilderClass = Class
                    .forName("org.jboss.pnc.api.repositorydriver.dto.TargetRepository$Builder", true,
                            Thread.currentThread().getContextClassLoader());

            validatedClasses.add(targetRepositoryBuilderClass);

            Class artifactClass = Class.forName("org.jboss.pnc.api.deliverablesanalyzer.dto.Artifact", true,
                    Thread.currentThread().getContextClassLoader());

            validatedClasses.add(artifactClass);

            Class mavenArtifactClass = Class.forName("org.jboss.pnc.api.deliverablesanalyzer.dto.MavenArtifact", true,
                    Thread.currentThread().getContextClassLoader());

            validatedClasses.add(mavenArtifactClass);

            Class npmArtifactClass = Class.forName("org.jboss.pnc.api.deliverablesanalyzer.dto.NPMArtifact", true,
                    Thread.currentThread().getContextClassLoader());

            validatedClasses.add(npmArtifactClass);

            Class targetRepositoryClass = Class
                    .forName("org.jboss.pnc.api.repositorydriver.dto.TargetRepository", true,
                            Thread.currentThread().getContextClassLoader());

            validatedClasses.add(targetRepositoryClass);

            Class finderResultBuilderClass = Class.forName("org.jboss.pnc.api.deliverablesanalyzer.dto.FinderResult$Builder", true,
                    Thread.currentThread().getContextClassLoader());

            validatedClasses.add(finderResultBuilderClass);

            Class finderResultClass = Class.forName("org.jboss.pnc.api.deliverablesanalyzer.dto.FinderResult", true,
                    Thread.currentThread().getContextClassLoader());

            validatedClasses.add(finderResultClass);

            // Annotations are passed as fully qualified name strings, not Class objects, so none
            // of them is loaded here.
            Set constraintAnnotations = new HashSet();

            constraintAnnotations.add("javax.validation.constraints.PositiveOrZero");
            constraintAnnotations.add("javax.validation.constraints.Positive");
            constraintAnnotations.add("javax.validation.constraints.NotBlank");
            constraintAnnotations.add("javax.validation.constraints.Pattern");
            constraintAnnotations.add("javax.validation.constraints.NotNull");
            constraintAnnotations.add("javax.validation.constraints.NotEmpty");

            // These build-time settings come from static fields of the generated Config class
            // rather than from the startup context.
            LocalesBuildTimeConfig localesConfig = Config.LocalesBuildTimeConfig;
            HibernateValidatorBuildTimeConfig validatorConfig = Config.HibernateValidatorBuildTimeConfig;
            ShutdownContext shutdownContext = (ShutdownContext) startup.getValue("io.quarkus.runtime.ShutdownContext");

            // Both boolean arguments are fixed at false here; their meaning is defined by the
            // recorder, not by this task.
            Object validatorFactoryListener = recorder.initializeValidatorFactory(validatedClasses, constraintAnnotations, false,
                    false, shutdownContext, localesConfig, validatorConfig);

            // The key "proxykey104" must match the one read in ArcProcessor generateResources;
            // changing either side alone breaks that hand-off.
            startup.putValue("proxykey104", validatorFactoryListener);
        } catch (Throwable t) {
            // The generic rethrow lets checked exceptions leave deploy_0 without a throws clause.
            // Writing throw here also tells the compiler that this path ends.
            throw rethrow(t);
        }
    }

    /** 
     * Returns the parameter array passed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        // deploy_0 never reads its parameters, so an empty array is enough.
        return new Object[0];
    }

    /** 
     * Rethrows the given throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the same throwable object leaves
        // with its own type and stack trace.
        throw (T) thrown;
    }
}
