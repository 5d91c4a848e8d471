/*
 * JAXB transfer form of an application type: its name, the key attributes it declares and optional
 * message settings. Applications, groups and key attributes refer to it by ID, while its own
 * attributes list holds the attribute elements themselves inside an <attributes> wrapper.
 */
package com.belrelia.configuration.server.entity.xml;

import com.belrelia.configuration.server.entity.ApplicationType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "application-type")
@XmlAccessorType(XmlAccessType.FIELD)
public class ApplicationTypeDTO  extends DTO<ApplicationType> {

	@XmlElement(nillable = false, required = true)
	private String name;

	@XmlElementWrapper(name = "attributes")
	@XmlElement(name = "application-key-attribute", nillable = false, required = true)
	private List<ApplicationKeyAttributeDTO> attributes = new ArrayList<>();

	/**
	 * Optional; it is left null when no <message-config> element is present.
	 */
	@XmlElement(name = "message-config", nillable = true, required = false)
	private MessageConfigDTO messageConfigDTO;

	public ApplicationTypeDTO() {
	}

	public String getName() {
		return name;
	}

	public List<ApplicationKeyAttributeDTO> getAttributes() {
		return attributes;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAttributes(List<ApplicationKeyAttributeDTO> attributes) {
		this.attributes = attributes;
	}

	public MessageConfigDTO getMessageConfigDTO() {
		return messageConfigDTO;
	}

	public void setMessageConfigDTO(MessageConfigDTO messageConfigDTO) {
		this.messageConfigDTO = messageConfigDTO;
	}

	@Override
	public String toString() {
		// With attributes a and b the result is [ name, keys:[ a, b] ]. sep starts as a space and
		// becomes a comma after the first entry, so no leading comma appears.
		StringBuilder retorno = new StringBuilder();
		retorno.append("[ ").append(getName()).append(", ");
		
		String sep = " ";
		retorno.append("keys:").append("[");
		for(ApplicationKeyAttributeDTO dto : this.attributes) {
			retorno = retorno.append(sep).append(dto);
			sep = ", ";
		}
		retorno.append("]");
		
		return retorno.append(" ]").toString();
	}
}
