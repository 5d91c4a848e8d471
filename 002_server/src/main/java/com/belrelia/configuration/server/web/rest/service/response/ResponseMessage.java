package com.belrelia.configuration.server.web.rest.service.response;

import com.belrelia.configuration.server.web.rest.service.report.ResponseReport;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Each constant wraps a builder for its status; build attaches the report as a JSON entity to a
 * copy of it and returns the response.
 */
public enum ResponseMessage {
	OK(Response.ok()),
	INTERNAL_SERVER_ERROR(Response.status(Response.Status.INTERNAL_SERVER_ERROR)),
	BAD_REQUEST(Response.status(Response.Status.BAD_REQUEST));

	Response.ResponseBuilder rb;

	private ResponseMessage(Response.ResponseBuilder rb) {
		this.rb = rb;
	}

	public Response build(ResponseReport r) {
		return this.rb.clone().entity(r).type(MediaType.APPLICATION_JSON).build();
	}
}
