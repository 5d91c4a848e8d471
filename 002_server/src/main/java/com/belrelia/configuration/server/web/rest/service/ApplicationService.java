/*
 * REST resource under /application that exposes Application entities through ApplicationBusiness.
 * It can list all applications, fetch one by id, run a paginated filtered search, list by group,
 * look up exactly one application by key, save and remove. Reads return the entities as JSON.
 * Writes return ResponseMessage.OK with a confirmation text, and only after the business call
 * returns without throwing.
 */
package com.belrelia.configuration.server.web.rest.service;

import com.belrelia.configuration.server.business.ApplicationBusiness;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;
import com.belrelia.configuration.server.entity.pagination.FilterResult;
import com.belrelia.configuration.server.exception.ViolationApplicationException;
import com.belrelia.configuration.server.web.rest.service.report.ResponseReport;
import com.belrelia.configuration.server.web.rest.service.response.ResponseMessage;

import java.util.List;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/application")
public class ApplicationService
{
	@Inject
	private ApplicationBusiness appBusiness;

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public List<Application> getAll()
	{
		return this.appBusiness.search();
	}

	@GET
	@Path("{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public Application getById(@PathParam("id") Long id)
	{
		return this.appBusiness.search(id);
	}

	@GET
	@Path("/search/filtered")
	@Produces(MediaType.APPLICATION_JSON)
	public FilterResult<Application> search(@QueryParam("pagination") FilterQuery filter)
	{
		return this.appBusiness.search(filter);
	}

	@GET
	@Path("/group/{id}")
	@Produces(MediaType.APPLICATION_JSON)
	public List<Application> searchByGroupId(@PathParam("id") Long id)
	{
		return this.appBusiness.searchByGroupId(id);
	}

	/**
	 * Runs the same search as /search/filtered but accepts only a single match.
	 */
	@GET
	@Path("/search/key")
	@Produces(MediaType.APPLICATION_JSON)
	public FilterResult<Application> searchByKey(@QueryParam("pagination") FilterQuery filter)
	{
		FilterResult<Application> busca = this.appBusiness.search(filter);
		// For example, a totalFilter of 2 fails with "does not specify only one application" and a
		// totalFilter of 0 fails with "returned no application"; only a totalFilter of exactly 1
		// returns the result.
		if (busca.getTotalFilter() > 1L) {
			throw new ViolationApplicationException("A consulta não especifica apenas uma aplicação.");
		}
		if (busca.getTotalFilter() < 1L) {
			throw new ViolationApplicationException("A consulta não retornou uma aplicação.");
		}
		return busca;
	}

	@POST
	@Produces(MediaType.APPLICATION_JSON)
	public Response persist(Application application)
	{
		// Before saving, copies the application's own appType onto each key's attribute so every
		// key carries the type of the application that owns it.
		application.getApplicationKey().forEach(appKey -> appKey.
				getKeyAttribute().setApplicationType(application.getAppType()));

		this.appBusiness.persist(application);
		return ResponseMessage.OK.build(new ResponseReport("Aplicação salva."));
	}

	@POST
	@Path("/remover")
	@Produces(MediaType.APPLICATION_JSON)
	public Response remover(Application application)
	{
		// The removal message is built only if remove returns normally; any exception it throws
		// propagates instead.
		this.appBusiness.remove(application);
		return ResponseMessage.OK.build(new ResponseReport("Aplicação Removida"));
	}
}
