package com.belrelia.configuration.server.web.rest.service.report;

/**
 * Base dos relatórios devolvidos pelos serviços: a mensagem ao usuário e a mensagem de log.
 */
public class Report {

	private String message;

	private String logMessage;

	public Report(String message) {
		this.message = message;
	}

	public Report(String message, String logMessage) {
		this(message);
		this.logMessage = logMessage;
	}

	public String getMessage() {
		return message;
	}

	public String getLogMessage() {
		return logMessage;
	}
}
