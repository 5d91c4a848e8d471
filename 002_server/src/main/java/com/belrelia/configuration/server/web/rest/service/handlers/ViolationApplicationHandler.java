/*
 * Turns RESTEasy validation exceptions into JSON responses. A status is chosen from the exception,
 * then the messages from every violation category are flattened into one list of ViolationReport
 * entities. The response carries a "validation-exception" header so clients can tell it apart from
 * other errors.
 */
package com.belrelia.configuration.server.web.rest.service.handlers;

import com.belrelia.configuration.server.web.rest.service.report.ViolationReport;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.jboss.resteasy.api.validation.ResteasyConstraintViolation;
import org.jboss.resteasy.api.validation.ResteasyViolationException;

@Provider
public class ViolationApplicationHandler implements ExceptionMapper<ResteasyViolationException> {
	
	@Override
	public Response toResponse(ResteasyViolationException e) {
		Response.Status status = getStatus(e);
		return Response.status(status)
				.encoding("UTF-8")
				.header("validation-exception", Boolean.TRUE)
				.entity(obterViolacoes(status, e))
				.type(MediaType.APPLICATION_JSON)
				.build();
	}
	
	/**
	 * Any exception wrapped in the violation exception gives 500. Otherwise only return-value
	 * violations give 500. For example, two field violations and no return-value violations give
	 * size 0 and so 400.
	 */
	private Response.Status getStatus(ResteasyViolationException e) {

		Exception ex = e.getException();
		if (ex != null) {
			return Response.Status.INTERNAL_SERVER_ERROR;
		}

		if (e.getReturnValueViolations().size() == 0) {
			return Response.Status.BAD_REQUEST;
		}

		return Response.Status.INTERNAL_SERVER_ERROR;
	}

	/**
	 * Messages are added in a fixed order: field, property, class, parameter, then return value.
	 */
	private List<ViolationReport> obterViolacoes(Response.Status status, ResteasyViolationException exception) {
		List<ViolationReport> retorno = new ArrayList<>();
		retorno.addAll(obterViaolacao((ArrayList<ResteasyConstraintViolation>) exception.getFieldViolations()));
		retorno.addAll(obterViaolacao((ArrayList<ResteasyConstraintViolation>) exception.getPropertyViolations()));
		retorno.addAll(obterViaolacao((ArrayList<ResteasyConstraintViolation>) exception.getClassViolations()));
		retorno.addAll(obterViaolacao((ArrayList<ResteasyConstraintViolation>) exception.getParameterViolations()));
		retorno.addAll(obterViaolacao((ArrayList<ResteasyConstraintViolation>) exception.getReturnValueViolations()));

		return retorno;
	}
    
	/**
	 * Builds one report per violation and keeps only its message. An empty list gives an empty
	 * result.
	 */
	private List<ViolationReport> obterViaolacao(ArrayList<ResteasyConstraintViolation> lista){
		List<ViolationReport> retorno =  new ArrayList<>();
		for (ResteasyConstraintViolation rv : lista) {
			retorno.add(new ViolationReport(rv.getMessage()));
		}
		
		return retorno;
	}

}
