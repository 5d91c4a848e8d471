/*
 * REST resource under /parameterSync that asks ParameterSyncBusiness to send asynchronous
 * parameter-update messages. One handler targets a single application, using the id of the posted
 * Application; the other targets every application in a group, using a posted Long id. Both turn
 * any exception into a ViolationApplicationException that carries only the original message.
 */
package com.belrelia.configuration.server.web.rest.service;

import com.belrelia.configuration.server.business.ParameterSyncBusiness;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.exception.ViolationApplicationException;
import com.belrelia.configuration.server.web.rest.service.report.ResponseReport;
import com.belrelia.configuration.server.web.rest.service.response.ResponseMessage;

import javax.inject.Inject;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/** Classe de recurso do Rest container */
@Path("/parameterSync")
public class ParameterSyncService
{
	@Inject
	private ParameterSyncBusiness parameterSyncBusiness;

	@POST
	@Path("/asyncApp")
	@Produces(MediaType.APPLICATION_JSON)
	public Response sendAsync(Application application)
	{
		try
		{
			// Only the id of the posted Application is read; its other fields are ignored.
			this.parameterSyncBusiness.sendAsyncUpdateParametersMessageByApplication(application.getId());
			return ResponseMessage.OK.build(new ResponseReport("Uma mensagem foi enviada para a aplicação. Ela será atualizada assim que notificada."));
		}
		catch (Exception e)
		{
			// Only the message is passed on, so the original exception's type and stack trace are
			// not part of the error.
			throw new ViolationApplicationException(e.getMessage());
		}
	}

	/**
	 * This overload of sendAsync has the same name but its own path, and it takes the group id
	 * directly as the request body.
	 */
	@POST
	@Path("/asyncGroup")
	@Produces(MediaType.APPLICATION_JSON)
	public Response sendAsync(Long id)
	{
		try
		{
			this.parameterSyncBusiness.sendAsyncUpdateParametersMessage(id);
			// The response confirms only that the messages were sent; each application updates
			// when it handles its notification.
			return ResponseMessage.OK.build(new ResponseReport("Uma mensagem foi enviada para cada uma das aplicações do grupo. Elas serão atualizadas assim que notificadas."));
		}
		catch (Exception e)
		{
			throw new ViolationApplicationException(e.getMessage());
		}
	}
}
