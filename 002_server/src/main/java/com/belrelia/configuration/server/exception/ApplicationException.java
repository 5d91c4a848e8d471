/*
 * Builds JAX-RS exceptions that already carry a 500 response with a JSON ExceptionReport body, so
 * throwing one from a resource returns that response. Each constructor picks two texts, passed as
 * the first and second ExceptionReport arguments. The cause-only form uses fixed generic texts,
 * and the single-message forms pass the same text twice.
 */
package com.belrelia.configuration.server.exception;

import com.belrelia.configuration.server.web.rest.service.report.ExceptionReport;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

public class ApplicationException extends WebApplicationException {

    private static final long serialVersionUID = 2717042886390545673L;

    public ApplicationException(Throwable cause) {
        super(cause, createResponse("Não foi possível processar a requisição.", "Erro durante processamento."));
    }

    public ApplicationException(final String errorMessage) {
        super(createResponse(errorMessage, errorMessage));
    }

    public ApplicationException(final String errorMessage, Throwable cause) {
        super(cause, createResponse(errorMessage, errorMessage));
    }

    public ApplicationException(final String errorMessage, final String logMessage) {
        super(createResponse(errorMessage, logMessage));
    }

    /**
     * Reads exactly the first two varargs entries. Every constructor here passes two, and a call
     * with fewer would throw ArrayIndexOutOfBoundsException.
     */
    private static Response createResponse(String... p_message) {
        return Response.status(Status.INTERNAL_SERVER_ERROR)
                .entity(new ExceptionReport(p_message[0], p_message[1]))
                .type(MediaType.APPLICATION_JSON).build();
    }

}
