/*
 * Built only through Builder, whose setters store the url and the two sets; build() passes them to
 * the private constructor as they are.
 */
package org.jboss.pnc.api.deliverablesanalyzer.dto;

import java.util.Set;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * What the analysis of one URL found: the builds of its artifacts, and the artifacts of no known build.
 */
public class FinderResult {

    @NotBlank
    private final String url;

    @NotNull
    @Valid
    private final Set<Build> builds;

    @NotNull
    @Valid
    private final Set<Artifact> notFoundArtifacts;

    private FinderResult(Builder builder) {
        this.url = builder.url;
        this.builds = builder.builds;
        this.notFoundArtifacts = builder.notFoundArtifacts;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public Set<Build> getBuilds() {
        return builds;
    }

    public Set<Artifact> getNotFoundArtifacts() {
        return notFoundArtifacts;
    }

    public static final class Builder {

        @NotBlank
        private String url;

        @NotNull
        @Valid
        private Set<Build> builds;

        @NotNull
        @Valid
        private Set<Artifact> notFoundArtifacts;

        private Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder builds(Set<Build> builds) {
            this.builds = builds;
            return this;
        }

        public Builder notFoundArtifacts(Set<Artifact> notFoundArtifacts) {
            this.notFoundArtifacts = notFoundArtifacts;
            return this;
        }

        /**
         * Each call makes a new result, but results from the same builder share its sets.
         */
        public FinderResult build() {
            return new FinderResult(this);
        }
    }
}
