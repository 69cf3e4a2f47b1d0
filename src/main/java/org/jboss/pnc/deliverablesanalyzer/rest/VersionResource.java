/*
 * Answers GET /version in plain text with the two configured application properties.
 */
package org.jboss.pnc.deliverablesanalyzer.rest;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.eclipse.microprofile.config.inject.ConfigProperty;

/**
 * The application's name and version.
 */
@Path("/version")
public class VersionResource {

    @Inject
    @ConfigProperty(name = "quarkus.application.name")
    String name;

    @Inject
    @ConfigProperty(name = "quarkus.application.version")
    String version;

    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String getVersion() {
        // Joined by one space, the form the version test checks.
        return name + " " + version;
    }
}
