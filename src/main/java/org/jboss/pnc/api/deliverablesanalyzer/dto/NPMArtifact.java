/*
 * Adds an npm package's name and version to the file data of Artifact; in JSON it carries
 * artifactType NPM, and both added fields must be non-blank when validated.
 */
package org.jboss.pnc.api.deliverablesanalyzer.dto;

import javax.validation.constraints.NotBlank;

/**
 * An artifact that is an npm package tarball, name-version.tgz.
 */
public class NPMArtifact extends Artifact {

    @NotBlank
    private final String name;

    @NotBlank
    private final String version;

    public NPMArtifact(String filename, String md5, long size, String name, String version) {
        super(filename, md5, size);
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
