/*
 * Abstract JPA entity for one configured value of a parameter definition within a group. All typed
 * subclasses share one table, and its discriminator column picks the subclass. The value itself
 * sits as text in the package-visible value field: each subclass converts it in getValue and in
 * its typed setter, while setValue(Object) checks the runtime type first. Jackson picks the same
 * subclass from a type property and writes each subclass's toString as presentationValue.
 * lastUpdate is stamped by a lifecycle callback on insert and update, and equality rests on the
 * class and the parameter definition alone.
 */
package com.belrelia.configuration.server.entity.value;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.belrelia.configuration.server.entity.Group;
import com.belrelia.configuration.server.entity.ParameterDefinition;
import com.belrelia.configuration.server.entity.Pojo;
import com.belrelia.configuration.server.entity.converter.DomainArrayConverter;
import com.belrelia.configuration.server.entity.converter.DomainConverter;
import com.belrelia.configuration.server.entity.converter.DomainJsonConverter;
import com.belrelia.configuration.server.entity.value.rules.ActivationRule;
import com.belrelia.configuration.server.entity.value.rules.DefaultRule;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * The discriminator column holds at most 10 characters, and BigDecimal, the longest subclass
 * value, fills it exactly.
 */
@Entity
@Table(name = "SRVCFG_PARAMETRO_VALOR")
@Inheritance(strategy=InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "TIPO_PARAMETRO_VALOR", length = 10)
@JsonTypeInfo(
	    use = JsonTypeInfo.Id.NAME, 
	    include = JsonTypeInfo.As.PROPERTY, 
	    property = "type")
@JsonSubTypes({
    // These type names match each subclass's discriminator value, so one name selects the same
    // subclass in JSON and in the table.
    @JsonSubTypes.Type(value = BigDecimalValue.class, name = "BigDecimal"),
    @JsonSubTypes.Type(value = BooleanValue.class, name = "Boolean"),
    @JsonSubTypes.Type(value = DateValue.class, name = "Date"),
    @JsonSubTypes.Type(value = IntegerValue.class, name = "Integer"),
    @JsonSubTypes.Type(value = StringValue.class, name = "String")
})
@JsonIgnoreProperties(ignoreUnknown = true)
@Cacheable
@Audited
public abstract class ParameterValue extends Pojo{

	private static final long serialVersionUID = -223314804681260832L;

	// Ids come from the sequence one at a time (allocation size 1), starting at 1.
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO, generator="parameter_value_gen")
    @SequenceGenerator(name="parameter_value_gen",initialValue = 1, allocationSize = 1, sequenceName="SEQ_SRVCFG_PARAMETRO_VALOR")
	@Column(name = "ID_PARAMETRO_VALOR")
	private Long id;

	// The definition is fetched eagerly because equals, hashCode and StringValue's hidden check
	// all read it.
	@NotNull
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_PARAMETRO_DEFINICAO",foreignKey = @ForeignKey(name = "FK_PRMVAL_PRMDEF"))
	private ParameterDefinition parameterDefinition;

	@NotNull
	@ManyToOne
	@JoinColumn(name = "ID_PARAMETRO_GRUPO",foreignKey = @ForeignKey(name = "FK_PRMVAL_PRMGRP"))
	private Group group;

	// This column may be null, and a null column means the default rule; see getActivationRule.
	@ManyToOne
	@JoinColumn(name = "ID_REGRA_ATIVACAO",foreignKey = @ForeignKey(name = "FK_PRMVAL_RGRATV"))
	private ActivationRule activationRule;

	// New values start out as required.
	@NotNull
	@Column(name = "IND_REQUERIDO")
	private Boolean required = Boolean.TRUE;

	// This field is left out of JSON and has no setter; only onPreUpdate assigns it.
	@JsonIgnore
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_ULTIMA_ATUALIZACAO")
	private Date lastUpdate;

	@NotEmpty
	@Column(name = "DESC_CATEGORIA")
	private String category;

	// Three converters share the same Domain: DomainConverter maps it to the database column,
	// DomainJsonConverter shapes JSON output, and DomainArrayConverter builds it from JSON input.
	@JsonSerialize(converter = DomainJsonConverter.class)
	@JsonDeserialize(converter = DomainArrayConverter.class)
	@Convert(converter = DomainConverter.class)
	@Column(name = "VAL_DOMINIO", nullable = true)
	@Basic
	private Domain domain;

	// Package-visible so subclasses read and write the text form directly; as a LOB it can hold
	// long text.
	@Column(name = "VAL_PARAMETRO_VALOR", nullable=true)
	@Lob
	String value;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public ParameterDefinition getParameterDefinition() {
		return parameterDefinition;
	}

	public void setParameterDefinition(ParameterDefinition parameterDefinition) {
		this.parameterDefinition = parameterDefinition;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	// Never returns null: an absent rule is reported as a fresh DefaultRule, so callers need no
	// null check.
	public ActivationRule getActivationRule() {
		if(activationRule == null) {
			return new DefaultRule();
		}
		return activationRule;
	}

	// Mirrors the getter: a DefaultRule is stored as a null foreign key rather than as a
	// reference.
	public void setActivationRule(ActivationRule activationRule) {
		if(activationRule instanceof DefaultRule) {
			this.activationRule = null;
		}else {
			this.activationRule = activationRule;
		}
	}

	public Boolean getRequired() {
		return required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	// Runs before each insert and update and stamps the current JVM time.
	@PrePersist
	@PreUpdate
	public void onPreUpdate() {
		lastUpdate = new Date();
	}

	// The hash uses only the parameter definition, matching equals. Two values of one subclass and
	// definition are therefore equal even across groups or with different text.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((parameterDefinition == null) ? 0 : parameterDefinition.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so a StringValue never equals an IntegerValue of the
		// same definition.
		if (getClass() != obj.getClass())
			return false;
		ParameterValue other = (ParameterValue) obj;
		if (parameterDefinition == null) {
			if (other.parameterDefinition != null)
				return false;
		} else if (!parameterDefinition.equals(other.parameterDefinition))
			return false;
		return true;
	}


	// The generic return lets a caller assign the result to any type without a check, so a
	// mismatch surfaces as a ClassCastException at the caller's assignment.
	@JsonIgnore
	public abstract <T> T getValue();

	// Defaults to the typed value; StringValue overrides it to return its masked display text
	// instead.
	public <T> T getProcessedValue() {
		return getValue();
	}

	// Returns the text exactly as stored, without the subclass parsing or masking.
	public String getRawValue() {
		return value;
	}

	// Each override rejects arguments of the wrong runtime type with IllegalArgumentException.
	// Typed subclasses also mark their override as JSON-ignored and expose a typed overload for
	// JSON instead.
	@JsonProperty
	public abstract void setValue(Object v);

}
