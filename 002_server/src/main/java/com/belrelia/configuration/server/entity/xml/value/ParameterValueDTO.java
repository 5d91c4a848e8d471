/*
 * Gives the shared XML shape to every typed parameter value. Subclasses fix the value type T and
 * the entity type X and only implement getValue and setValue. This class holds the definition, the
 * optional activation rule, the group reference, the required and force flags, the category and
 * the domain list. It is marked transient, so JAXB maps its fields into each subclass's element
 * rather than into a type of its own. toString reads the value through the abstract getter, so it
 * shows whatever the subclass stores.
 */
package com.belrelia.configuration.server.entity.xml.value;

import com.belrelia.configuration.server.entity.value.ParameterValue;
import com.belrelia.configuration.server.entity.xml.DTO;
import com.belrelia.configuration.server.entity.xml.GroupDTO;
import com.belrelia.configuration.server.entity.xml.ParameterDefinitionDTO;
import com.belrelia.configuration.server.entity.xml.adapter.CSVAdpter;
import com.belrelia.configuration.server.entity.xml.rule.ActivationRuleDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlTransient
public abstract class ParameterValueDTO<T, X extends ParameterValue> extends DTO<X> {

	@XmlElementRef(required = true)
	private ParameterDefinitionDTO parameterDefinition;

	@XmlElementRef(required = false)
	private ActivationRuleDTO<?> activationRule;

	/**
	 * The group is marshalled as its ID string, not as a nested element. On unmarshalling, JAXB
	 * resolves it only to a group with that ID found elsewhere in the same document.
	 */
	@XmlIDREF
	@XmlElement(name = "group-id", required = true, nillable = false)
	private GroupDTO group;

	/**
	 * Defaults to true both in Java and in the schema, so a missing element keeps the initializer
	 * value.
	 */
	@XmlElement(required = false, nillable = false, defaultValue = "true")
	private Boolean required = true;

	@XmlElement(required = false, nillable = false, defaultValue = "false")
	private Boolean force = false;

	@XmlElement(name = "category", required = true, nillable = false)
	private String category;
	
	@XmlElement(name = "domain", nillable = true, required = false)
    @XmlJavaTypeAdapter(value = CSVAdpter.class)
    private List<String> domain;
	
	public abstract T getValue();

	public abstract void setValue(T value);

	public ParameterDefinitionDTO getParameterDefinition() {
		return parameterDefinition;
	}

	public void setParameterDefinition(ParameterDefinitionDTO parameterDefinition) {
		this.parameterDefinition = parameterDefinition;
	}

	public ActivationRuleDTO<?> getActivationRule() {
		return activationRule;
	}

	public void setActivationRule(ActivationRuleDTO<?> activationRule) {
		this.activationRule = activationRule;
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	/**
	 * Returns the Boolean wrapper even though it is named like a primitive accessor, so it yields
	 * null after setForce(null).
	 */
	public Boolean isForce() {
		return force;
	}

	public void setForce(Boolean force) {
		this.force = force;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public GroupDTO getGroup() {
		return group;
	}

	public void setGroup(GroupDTO group) {
		this.group = group;
	}


    public List<String> getDomain() {
        return domain;
    }

    public void setDomain(List<String> domain) {
        this.domain = domain;
    }
	@Override
	public String toString() {
		StringBuilder retorno = new StringBuilder().append("[ ")
				.append(parameterDefinition)
				.append(", ");
		retorno.append("value: ").append(getValue()).append(", ");
		retorno.append("group: ").append(group).append(", ");
		// A null activation rule prints as empty text rather than "null".
		retorno.append("activation: ").append(activationRule != null ? activationRule : "").append(", ");
		retorno.append("required: ").append(required).append(", ");
		retorno.append("category: ").append(category).append(", ");
		// Domain values are joined inside brackets. For example, the list [a, b] prints "domain:
		// [a, b], " and a null list prints "domain: [], ".
		retorno.append("domain: [").append(getDomain() != null ? String.join(", ", getDomain()) : "").append("], ");
		retorno.append("force: ").append(force);
		retorno.append(" ]");
		return retorno.toString();
	}
	
}
