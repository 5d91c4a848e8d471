/*
 * JAXB transfer form of a group, with a required name and domain, an optional chain, and optional
 * ID references to a parent group and to an application type. Because parent links are ID
 * references, groups can form a hierarchy within one document, each pointing to its super-group by
 * ID. toString summarises the group together with its parent and type.
 */
package com.belrelia.configuration.server.entity.xml;

import com.belrelia.configuration.server.entity.Group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "group")
@XmlAccessorType(XmlAccessType.FIELD)
public class GroupDTO extends DTO<Group> {

	@XmlElement(nillable = false, required = true)
	private String name;
	
	@XmlElement(nillable = false, required = true)
	private String domain;
	
	/**
	 * Optional and nillable, so the element may be missing or explicitly nil.
	 */
	@XmlElement(nillable = true, required = false)
	private String chain;

	/**
	 * Resolved on unmarshal to another <group> element in the same document; null for a top-level
	 * group.
	 */
	@XmlIDREF
	@XmlElement(name = "super-group-id", nillable = true, required = false)
	private GroupDTO superGroup;
	
	@XmlIDREF
	@XmlElement(name = "application-type-id", required = false)
	private ApplicationTypeDTO applicationType;
	
	public GroupDTO() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDomain() {
		return domain;
	}
	
	public String getChain() {
		return chain;
	}
	
	public void setChain(String chain) {
		this.chain = chain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public GroupDTO getSuperGroup() {
		return superGroup;
	}

	public void setSuperGroup(GroupDTO superGroup) {
		this.superGroup = superGroup;
	}
	
	public ApplicationTypeDTO getApplicationType() {
		return applicationType;
	}
	
	public void setApplicationType(ApplicationTypeDTO applicationType) {
		this.applicationType = applicationType;
	}
	
	@Override
	public String toString() {
		// Gives [ name - domain ], then adds , super: [ parentName - parentDomain ] and , appType:
		// [ typeName ] when those are set. Only the parent's own name and domain are printed, so a
		// deep hierarchy does not lead to recursion.
		StringBuilder retorno = new StringBuilder();
		retorno.append("[ ").append(getName()).append(" - ").append(getDomain());
		
		if(this.superGroup != null) {
			retorno.append(", ").append("super: [ ").append(this.superGroup.getName()).append(" - ").append(this.superGroup.domain).append(" ]");
		}
		
		if(this.applicationType != null) {
			retorno.append(", ").append("appType: [ ").append(this.applicationType.getName()).append(" ]");
		}

		return retorno.append(" ]").toString();
	}

}
