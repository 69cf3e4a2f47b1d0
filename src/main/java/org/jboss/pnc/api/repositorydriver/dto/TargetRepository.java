/*
 * Holds a repository's identifier and path; Builder collects both, and build() copies them into a
 * new immutable instance.
 */
package org.jboss.pnc.api.repositorydriver.dto;

import javax.validation.constraints.NotBlank;

/**
 * A repository that artifacts are stored in.
 */
public class TargetRepository {

    @NotBlank
    private final String identifier;

    @NotBlank
    private final String repositoryPath;

    private TargetRepository(Builder builder) {
        this.identifier = builder.identifier;
        this.repositoryPath = builder.repositoryPath;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRepositoryPath() {
        return repositoryPath;
    }

    public static final class Builder {

        @NotBlank
        private String identifier;

        @NotBlank
        private String repositoryPath;

        private Builder() {
        }

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder repositoryPath(String repositoryPath) {
            this.repositoryPath = repositoryPath;
            return this;
        }

        /**
         * Later setter calls on the same builder don't change repositories already built.
         */
        public TargetRepository build() {
            return new TargetRepository(this);
        }
    }
}
