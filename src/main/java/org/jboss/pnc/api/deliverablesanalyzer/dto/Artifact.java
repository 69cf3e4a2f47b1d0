package org.jboss.pnc.api.deliverablesanalyzer.dto;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.PositiveOrZero;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A file found in an analyzed archive: its path there, its MD5 checksum and its size. The JSON form names its kind
 * in "artifactType".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "artifactType")
@JsonSubTypes({ @JsonSubTypes.Type(value = MavenArtifact.class, name = "MAVEN"),
        @JsonSubTypes.Type(value = NPMArtifact.class, name = "NPM") })
public abstract class Artifact {

    @NotBlank
    private final String filename;

    // Only lower-case hex is accepted, so an upper-case checksum fails validation.
    @Pattern(regexp = "[0-9a-f]{32}")
    @NotBlank
    private final String md5;

    // Zero is allowed, for empty files.
    @PositiveOrZero
    private final long size;

    // The constraints are checked only when a Validator runs, not here.
    protected Artifact(String filename, String md5, long size) {
        this.filename = filename;
        this.md5 = md5;
        this.size = size;
    }

    public String getFilename() {
        return filename;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }
}
