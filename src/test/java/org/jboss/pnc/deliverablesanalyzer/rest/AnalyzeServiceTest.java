/*
 * Calls AnalyzeService.artifact with a path inside an archive, a checksum and a size, and checks
 * whether it returns a Maven artifact, an npm artifact, or null. Maven results are flattened by
 * coordinates into group:artifact:version:type:classifier so one assertion covers all five fields.
 */
package org.jboss.pnc.deliverablesanalyzer.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.jboss.pnc.api.deliverablesanalyzer.dto.MavenArtifact;
import org.jboss.pnc.api.deliverablesanalyzer.dto.NPMArtifact;
import org.junit.jupiter.api.Test;

/**
 * The rules that tell which files of an archive are Maven or npm artifacts.
 */
class AnalyzeServiceTest {

    /**
     * Fixed checksum passed to every call; no test checks it.
     */
    private static final String MD5 = "0123456789abcdef0123456789abcdef";

    @Test
    void mavenLayoutGivesTheCoordinates() {
        // Directories before the artifact and version ones form the group, org/foo giving org.foo;
        // with no classifier the last field prints as "null".
        MavenArtifact plain = (MavenArtifact) AnalyzeService.artifact("org/foo/bar/1.0.Final/bar-1.0.Final.pom", MD5, 1);
        assertEquals("org.foo:bar:1.0.Final:pom:null", coordinates(plain));
        // Only the part after maven-repository/ is parsed; "bar-1.0-dist.tar.gz" gives classifier
        // dist and the two-part type tar.gz.
        MavenArtifact inProduct = (MavenArtifact) AnalyzeService
                .artifact("p-1.0/maven-repository/org/foo/bar/1.0/bar-1.0-dist.tar.gz", MD5, 1);
        assertEquals("org.foo:bar:1.0:tar.gz:dist", coordinates(inProduct));
    }

    @Test
    void otherPathsAreNoMavenArtifacts() {
        // No group directory above bar/1.0, so no artifact.
        assertNull(AnalyzeService.artifact("bar/1.0/bar-1.0.jar", MD5, 1));
        // File name baz does not match the artifact directory bar.
        assertNull(AnalyzeService.artifact("org/foo/bar/1.0/baz-1.0.jar", MD5, 1));
        // A file with no extension has no type.
        assertNull(AnalyzeService.artifact("org/foo/bar/1.0/bar-1.0", MD5, 1));
        // A dash followed by nothing gives an empty classifier, which is rejected.
        assertNull(AnalyzeService.artifact("org/foo/bar/1.0/bar-1.0-.jar", MD5, 1));
        // After maven-repository/ there is again no group directory.
        assertNull(AnalyzeService.artifact("maven-repository/bar/1.0/bar-1.0.jar", MD5, 1));
    }

    @Test
    void npmTarballGivesNameAndVersion() {
        // The .tgz name splits at the dash before the version, giving pkg-name and 2.0.1-beta.1;
        // the @scope directory is not part of the name.
        NPMArtifact npm = (NPMArtifact) AnalyzeService.artifact("node/@scope/pkg-name-2.0.1-beta.1.tgz", MD5, 1);
        assertEquals("pkg-name 2.0.1-beta.1", npm.getName() + " " + npm.getVersion());
        // No version after the name, so null.
        assertNull(AnalyzeService.artifact("node/pkg.tgz", MD5, 1));
        // A .tar.gz under node/ is neither npm nor Maven.
        assertNull(AnalyzeService.artifact("node/pkg-1.0.tar.gz", MD5, 1));
    }

    private static String coordinates(MavenArtifact artifact) {
        // String concatenation prints a null classifier as "null", which the expected strings rely
        // on.
        return artifact.getGroupId() + ":" + artifact.getArtifactId() + ":" + artifact.getVersion() + ":"
                + artifact.getType() + ":" + artifact.getClassifier();
    }
}
