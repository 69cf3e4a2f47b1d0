package org.jboss.pnc.deliverablesanalyzer.rest;

import java.net.URI;
import java.util.List;

import javax.inject.Inject;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.pnc.api.deliverablesanalyzer.dto.FinderResult;
import org.jboss.pnc.deliverablesanalyzer.model.FinderStatus;

/**
 * Analyzes deliverables: an analysis of a list of URLs runs in the background, and its status and results are asked
 * for by its id.
 */
@Path("/analyze")
@Produces(MediaType.APPLICATION_JSON)
public class AnalyzeResource {

    @Inject
    AnalyzeService service;

    /**
     * Starts the analysis of the archives at the URLs.
     *
     * @return 202 with the analysis id, and the Location of its status
     */
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public Response analyze(@NotEmpty List<@NotBlank String> urls) {
        // With method validation, an empty list or a blank URL is rejected with 400 before the
        // service sees it.
        long id = service.analyze(urls);
        // The Location is relative. JAX-RS resolves it against the base URI, giving
        // /api/analyze/statuses/{id}.
        return Response.accepted(id).location(URI.create("analyze/statuses/" + id)).build();
    }

    @GET
    @Path("/statuses/{id}")
    public FinderStatus getStatus(@PathParam("id") long id) {
        // A non-numeric id in the path fails conversion and gives 404.
        return service.getStatus(id);
    }

    @GET
    @Path("/results/{id}")
    public List<FinderResult> getResults(@PathParam("id") long id) {
        return service.getResults(id);
    }
}
