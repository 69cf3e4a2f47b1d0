/*
 * Immutable once built: Builder collects the identifier, purl and md5, and build() copies the
 * three references into a new instance, with no checks of its own.
 */
package org.jboss.pnc.api.repositorydriver.dto;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;

/**
 * An artifact as a repository driver knows it.
 */
public class RepositoryArtifact {

    @NotBlank
    private final String identifier;

    @NotBlank
    private final String purl;

    @Pattern(regexp = "[0-9a-f]{32}")
    private final String md5;

    private RepositoryArtifact(Builder builder) {
        this.identifier = builder.identifier;
        this.purl = builder.purl;
        this.md5 = builder.md5;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getPurl() {
        return purl;
    }

    public String getMd5() {
        return md5;
    }

    public static final class Builder {

        @NotBlank
        private String identifier;

        @NotBlank
        private String purl;

        @Pattern(regexp = "[0-9a-f]{32}")
        private String md5;

        private Builder() {
        }

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder purl(String purl) {
            this.purl = purl;
            return this;
        }

        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        /**
         * A builder can be reused; each call makes a new, separate artifact.
         */
        public RepositoryArtifact build() {
            return new RepositoryArtifact(this);
        }
    }
}
