/*
 * Times each request. The request filter stores System.nanoTime as a request property, and the
 * response filter reads it back and logs method, path, status and milliseconds.
 */
package org.jboss.pnc.deliverablesanalyzer.rest;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.ext.Provider;

import org.jboss.logging.Logger;

/**
 * Logs each request: its method, path, status and the time it took.
 */
@Provider
public class LoggingFilter implements ContainerRequestFilter, ContainerResponseFilter {

    private static final Logger LOGGER = Logger.getLogger(LoggingFilter.class);

    /**
     * The class name prefix keeps this key apart from other request properties.
     */
    private static final String START = LoggingFilter.class.getName() + ".start";

    @Override
    public void filter(ContainerRequestContext request) {
        request.setProperty(START, System.nanoTime());
    }

    @Override
    public void filter(ContainerRequestContext request, ContainerResponseContext response) {
        Object start = request.getProperty(START);
        // With no start stored, 0 is logged. Otherwise nanoseconds are divided down and truncated:
        // 2_500_000 ns gives 2 ms.
        long millis = start == null ? 0 : (System.nanoTime() - (Long) start) / 1_000_000;
        LOGGER.infof("%s %s %d %d ms", request.getMethod(), request.getUriInfo().getRequestUri().getPath(),
                response.getStatus(), millis);
    }
}
