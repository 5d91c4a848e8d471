/*
 * JAXB transfer form of an application key attribute: a required name plus an ID reference to the
 * application type it belongs to. toString returns only the name, and ApplicationTypeDTO and
 * ApplicationKeyAttributeValueDTO embed that name in their own summaries.
 */
package com.belrelia.configuration.server.entity.xml;

import com.belrelia.configuration.server.entity.ApplicationKeyAttribute;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "application-key-attribute")
@XmlAccessorType(XmlAccessType.FIELD)
public class ApplicationKeyAttributeDTO extends DTO<ApplicationKeyAttribute> {

	@XmlElement(nillable = false, required = true)
	private String name;
	
	/**
	 * Resolved on unmarshal to the <application-type> element whose ID matches the text in
	 * <application-type-id>.
	 */
	@XmlIDREF
	@XmlElement(name = "application-type-id", required = true)
	private ApplicationTypeDTO applicationType;
	
	public ApplicationKeyAttributeDTO() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ApplicationTypeDTO getApplicationType() {
		return applicationType;
	}

	public void setApplicationType(ApplicationTypeDTO applicationType) {
		this.applicationType = applicationType;
	}

	@Override
	public String toString() {
		return getName();
	}
	
}
