/*
 * JAXB transfer form of one value for an application key attribute. It pairs an ID reference to
 * the attribute with the attribute's string value, and ApplicationDTO nests a list of these.
 */
package com.belrelia.configuration.server.entity.xml;

import com.belrelia.configuration.server.entity.ApplicationKeyAttributeValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "key-attribute-value")
@XmlAccessorType(XmlAccessType.FIELD)
public class ApplicationKeyAttributeValueDTO extends DTO<ApplicationKeyAttributeValue> {
	
	/**
	 * Resolved by ID to an <application-key-attribute> element elsewhere in the same document.
	 */
	@XmlIDREF
	@XmlElement(name = "application-key-attribute-id", nillable = false, required = true)
	private ApplicationKeyAttributeDTO keyAttribute;

	@XmlElement(nillable = false, required = true)
	private String value;
	
	public ApplicationKeyAttributeValueDTO() {
	}

	public ApplicationKeyAttributeDTO getKeyAttribute() {
		return keyAttribute;
	}

	public void setKeyAttribute(ApplicationKeyAttributeDTO keyAttribute) {
		this.keyAttribute = keyAttribute;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		// Renders as [ attributeName: value ], for example [ region: south ]. keyAttribute must be
		// non-null because its name is read directly.
		StringBuilder retorno = new StringBuilder();
		retorno.append("[ ").append(keyAttribute.getName()).append(": ").append(getValue()).append(" ]");
		
		return retorno.toString();
	}

}
