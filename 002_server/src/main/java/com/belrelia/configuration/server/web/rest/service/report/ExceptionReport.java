/*
 * A Report subtype that JAXB marshals from its fields as an exceptionReport root element. Its
 * constructors only forward to Report.
 */
package com.belrelia.configuration.server.web.rest.service.report;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "exceptionReport")
@XmlAccessorType(XmlAccessType.FIELD)
public class ExceptionReport extends Report{
	
	public ExceptionReport(String message) {
		super(message);
	}

	public ExceptionReport(String message, String logMessage) {
		super(message, logMessage);
	}	
}
