/*
 * A Report that also carries any payload object in dado. Without data, dado stays null.
 */
package com.belrelia.configuration.server.web.rest.service.report;

public class ResponseReport extends Report{

	private Object dado;

	public ResponseReport(String message) {
		super(message);
	}
	
	public ResponseReport(String message, String debugMessage) {
		super(message, debugMessage);
	}
	
	public ResponseReport(Object dado, String message) {
		// Reuses the message as the debug message.
		this(dado, message, message);
	}
	
	public ResponseReport(Object dado, String message, String debugMessage) {
		this(message, debugMessage);
		this.dado = dado;
	}
	
	public Object getDado() {
		return dado;
	}
	public void setDado(Object dado) {
		this.dado = dado;
	}	
}
