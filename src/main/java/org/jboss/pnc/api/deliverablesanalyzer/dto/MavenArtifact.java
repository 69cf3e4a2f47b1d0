/*
 * Adds the Maven coordinates to the file data of Artifact; in JSON it carries artifactType MAVEN
 * from the subtype list on Artifact.
 */
package org.jboss.pnc.api.deliverablesanalyzer.dto;

import javax.validation.constraints.NotBlank;

/**
 * An artifact whose path follows the Maven repository layout: group/path/artifactId/version/artifactId-version[-classifier].type.
 */
public class MavenArtifact extends Artifact {

    @NotBlank
    private final String groupId;

    @NotBlank
    private final String artifactId;

    @NotBlank
    private final String version;

    @NotBlank
    private final String type;

    /**
     * The only coordinate without a constraint, so it may be null or blank.
     */
    private final String classifier;

    public MavenArtifact(String filename, String md5, long size, String groupId, String artifactId, String version,
            String type, String classifier) {
        // Values are stored unchecked; the @NotBlank rules apply only when a validator runs.
        super(filename, md5, size);
        this.groupId = groupId;
        this.artifactId = artifactId;
        this.version = version;
        this.type = type;
        this.classifier = classifier;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public String getClassifier() {
        return classifier;
    }
}
