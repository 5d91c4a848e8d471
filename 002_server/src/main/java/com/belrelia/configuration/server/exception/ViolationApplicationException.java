/*
 * Wraps constraint violations in a RESTEasy violation exception whose accepted media type is JSON.
 * It can be built either from real violations or from a single free-text message.
 */
package com.belrelia.configuration.server.exception;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.api.validation.ConstraintType;
import org.jboss.resteasy.api.validation.ResteasyViolationException;

public class ViolationApplicationException extends ResteasyViolationException {

	private static final long serialVersionUID = 6660774419218246841L;

	public ViolationApplicationException(Set<? extends ConstraintViolation<?>> constraintViolations) {
		super(constraintViolations, Arrays.asList(MediaType.APPLICATION_JSON_TYPE));
	}
	
	public ViolationApplicationException(String message) {
		super(new HashSet<>());
		super.setAccept(Arrays.asList(MediaType.APPLICATION_JSON_TYPE));
		// Builds one violation record as text for convertFromString. The record is a PARAMETER
		// type line, an empty field, the message, another empty field and a closing blank line,
		// with each entry framed by spaces.
		StringBuilder stringBuilder = new StringBuilder()
				.append(" ").append(ConstraintType.Type.PARAMETER).append(" ").append("\n")
				.append(" ").append("").append(" ").append("\n")
				.append(" ").append(message).append(" ").append("\n")
				.append(" ").append("").append(" ").append("\n")
				.append("\n");
		
		checkSuppressPath();
		convertFromString(stringBuilder.toString());
	}

}
