package org.jboss.pnc.deliverablesanalyzer.rest;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.jboss.logging.Logger;
import org.jboss.resteasy.spi.Failure;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Answers an exception with an ErrorMessage body: the status and headers of a JAX-RS error as they are (such as the
 * Allow of a 405), the status of a RESTEasy error, 400 for a body that is no JSON of its type, 500 for any other. A
 * RESTEasy failure that carries its own answer, such as the one to OPTIONS, keeps it.
 */
@Provider
public class ErrorMapper implements ExceptionMapper<Exception> {

    private static final Logger LOGGER = Logger.getLogger(ErrorMapper.class);

    @Override
    public Response toResponse(Exception exception) {
        // A RESTEasy failure with a ready answer is returned untouched, without an ErrorMessage
        // body.
        if (exception instanceof Failure && ((Failure) exception).getResponse() != null) {
            return ((Failure) exception).getResponse();
        }
        int status = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();
        if (exception instanceof WebApplicationException) {
            status = ((WebApplicationException) exception).getResponse().getStatus();
        } else if (exception instanceof Failure) {
            status = ((Failure) exception).getErrorCode();
        } else if (exception instanceof JsonProcessingException) {
            status = Response.Status.BAD_REQUEST.getStatusCode();
        }
        // WebApplicationExceptions are not logged here, so the 500 of a failed analysis, already
        // logged when it failed, is not logged twice.
        if (status >= Response.Status.INTERNAL_SERVER_ERROR.getStatusCode() && !(exception instanceof WebApplicationException)) {
            LOGGER.error("Request failed", exception);
        }
        // Some exceptions carry no message; toString still gives at least the class name.
        String message = exception.getMessage() != null ? exception.getMessage() : exception.toString();
        // fromResponse keeps the headers of the JAX-RS answer, such as Allow on a 405; only the
        // body and type are replaced.
        Response.ResponseBuilder answer = exception instanceof WebApplicationException
                ? Response.fromResponse(((WebApplicationException) exception).getResponse())
                : Response.status(status);
        return answer
                .entity(new ErrorMessage(exception.getClass().getSimpleName(), message))
                .type(MediaType.APPLICATION_JSON)
                .build();
    }
}
