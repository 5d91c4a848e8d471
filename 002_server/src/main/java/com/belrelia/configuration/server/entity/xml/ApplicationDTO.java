/*
 * JAXB transfer form of an Application, written as an <application> element through field access.
 * The application type and the group are written as ID references to elements elsewhere in the
 * same document, while the key attribute values are nested inside an <application-key> wrapper.
 * toString builds a one-line summary for logs.
 */
package com.belrelia.configuration.server.entity.xml;

import com.belrelia.configuration.server.entity.Application;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "application")
@XmlAccessorType(XmlAccessType.FIELD)
public class ApplicationDTO extends DTO<Application> {

	@XmlElement(nillable = false, required = true)
	private String name;

	/**
	 * Written as the referenced type's ID. On unmarshal, JAXB resolves it to the
	 * ApplicationTypeDTO with that ID in the same document.
	 */
	@XmlElement(name = "application-type-id", nillable = false, required = true)
	@XmlIDREF
	private ApplicationTypeDTO appType;

	/**
	 * Each value appears as a <key-attribute-value> element inside the <application-key> wrapper.
	 */
	@XmlElementWrapper(name = "application-key")
	@XmlElement(name = "key-attribute-value", nillable = false, required = true)
	private List<ApplicationKeyAttributeValueDTO> applicationKey;

	/**
	 * Resolved by ID in the same way as appType, but against a group element.
	 */
	@XmlElement(name = "group-id", nillable = false, required = true)
	@XmlIDREF
	private GroupDTO group;

	/**
	 * Optional; address and port may be absent, in which case the fields stay null.
	 */
	@XmlElement
	private String address;

	@XmlElement
	private Integer port;

	public ApplicationDTO() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ApplicationTypeDTO getAppType() {
		return appType;
	}

	public void setAppType(ApplicationTypeDTO appType) {
		this.appType = appType;
	}

	public List<ApplicationKeyAttributeValueDTO> getApplicationKey() {
		return applicationKey;
	}

	public void setApplicationKey(List<ApplicationKeyAttributeValueDTO> applicationKey) {
		this.applicationKey = applicationKey;
	}

	public GroupDTO getGroup() {
		return group;
	}

	public void setGroup(GroupDTO group) {
		this.group = group;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	@Override
	public String toString() {
		// Output has the form [ name, adress: host, port: 8080, type: [ ... ], group: [ ... ],
		// application-key: [ [ attr: val ]  ] ]. The loop iterates applicationKey directly, so the
		// list must be non-null when this is called.
		StringBuilder retorno = new StringBuilder();
		retorno.append("[ ").append(getName()).append(", ");
		retorno.append("adress: ").append(this.address).append(", ");
		retorno.append("port: ").append(this.port).append(", ");
		retorno.append("type: ").append("[ ").append(this.appType).append(" ]").append(", ");
		retorno.append("group: ").append("[ ").append(this.group).append(" ]").append(", ");
		retorno.append("application-key: ").append("[ ");
		for(ApplicationKeyAttributeValueDTO keyDTO : this.applicationKey) {
			retorno.append(keyDTO).append(" ");
		}
		retorno.append(" ]");
		
		return retorno.append(" ]").toString();
	}

}
