/*
 * JAXB transfer form of a parameter definition identified by its fqdn. It carries localized
 * descriptions and a hidden flag, and toString returns the fqdn.
 */
package com.belrelia.configuration.server.entity.xml;

import com.belrelia.configuration.server.entity.ParameterDefinition;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "parameter-definition")
@XmlAccessorType(XmlAccessType.FIELD)
public class ParameterDefinitionDTO extends DTO<ParameterDefinition> {
	
	@XmlElement(nillable = false, required = true)
	private String fqdn;
	
	@XmlElementWrapper(name = "descriptions")
	@XmlElementRef(required = true)
	private List<ParameterDescriptionDTO> description;
	
	/**
	 * The initializer runs when JAXB constructs the object, so the flag stays false when the
	 * element is absent from the XML.
	 */
	@XmlElement(nillable = false, required = false)
	private Boolean hidden = Boolean.FALSE;

	public ParameterDefinitionDTO() {
	}

	public String getFqdn() {
		return fqdn;
	}
	
	public void setFqdn(String fqdn) {
		this.fqdn = fqdn;
	}
	
	public Boolean getHidden() {
		return hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	public List<ParameterDescriptionDTO> getDescription() {
		return description;
	}

	public void setDescription(List<ParameterDescriptionDTO> descriptions) {
		this.description = descriptions;
	}

	@Override
	public String toString() {
		return getFqdn();
	}
	
}
