/*
 * A read-only REST resource at /applicationType that returns all application types or one type by
 * numeric id, delegating to ApplicationTypeBusiness and writing the result as JSON.
 */
package com.belrelia.configuration.server.web.rest.service;

import com.belrelia.configuration.server.business.ApplicationTypeBusiness;
import com.belrelia.configuration.server.entity.ApplicationType;

import java.util.List;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/applicationType")
public class ApplicationTypeService
{
	@Inject
	private ApplicationTypeBusiness applicationTypeBusiness;

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public List<ApplicationType> getAll()
	{
		return this.applicationTypeBusiness.search();
	}

	@GET
	@Path("{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public ApplicationType getById(@PathParam("id") Long id)
	{
		return this.applicationTypeBusiness.search(id);
	}
}
