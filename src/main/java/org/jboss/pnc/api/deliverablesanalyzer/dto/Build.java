/*
 * Pairs a build's positive id and non-blank nvr with a set of artifacts that starts empty and is
 * filled through getArtifacts().
 */
package org.jboss.pnc.api.deliverablesanalyzer.dto;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Positive;

/**
 * A build of the Koji build system, with the analyzed artifacts it produced.
 */
public class Build {

    @Positive
    private final long id;

    @NotBlank
    private final String nvr;

    @NotNull
    @Valid
    private final Set<Artifact> artifacts = new LinkedHashSet<>();

    public Build(long id, String nvr) {
        this.id = id;
        this.nvr = nvr;
    }

    public long getId() {
        return id;
    }

    public String getNvr() {
        return nvr;
    }

    public Set<Artifact> getArtifacts() {
        return artifacts;
    }
}
