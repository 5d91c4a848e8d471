/*
 * A Report subtype for one violation message, which JAXB marshals from its fields as a
 * violationReport root element.
 */
package com.belrelia.configuration.server.web.rest.service.report;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "violationReport")
@XmlAccessorType(XmlAccessType.FIELD)
public class ViolationReport extends Report{

	public ViolationReport(String message) {
		super(message);
	}
	
	public ViolationReport(String message, String logMessage) {
		super(message, logMessage);
	}
}
