/*
 * Abstract persisted base for rules that decide whether they apply to a given application. Rows
 * are stored with joined-table inheritance, so each entity subclass adds its own table keyed to
 * this one. When reading JSON, Jackson uses the "type" property to choose DefaultRule,
 * TemporalRule or VersionRule and ignores unknown properties. Subclasses supply the priority, the
 * display text and the activation test.
 */
package com.belrelia.configuration.server.entity.value.rules;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.Pojo;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.envers.Audited;

@Entity
@Table(name = "SRVCFG_REGRA_ATIVACAO")
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "TIPO_REGRA", length = 10)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
	@JsonSubTypes.Type(value = DefaultRule.class, name = "DefaultRule"),
	@JsonSubTypes.Type(value = TemporalRule.class, name = "TemporalRule"),
	@JsonSubTypes.Type(value = VersionRule.class, name = "VersionRule")
})
@JsonIgnoreProperties(ignoreUnknown = true)
@Cacheable
@Audited
public abstract class ActivationRule extends Pojo {

	private static final long serialVersionUID = -7731227595952658025L;
	
	// Taken from sequence SEQ_SRVCFG_REGRA_ATIVACAO starting at 1; allocationSize 1 makes each
	// insert fetch the next value from the database.
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "activation_rule_gen")
	@SequenceGenerator(name = "activation_rule_gen", initialValue = 1, allocationSize = 1, sequenceName = "SEQ_SRVCFG_REGRA_ATIVACAO")
	@Column(name = "ID_REGRA_ATIVACAO")
	private Long id;

	// Mapped as insert-only (updatable = false), so later changes to this field are not written
	// back to NUM_PRIORIDADE.
	@Column(name = "NUM_PRIORIDADE", updatable = false)
	Long priority;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	// Sent as a JSON property named exhibitionStr even though no field backs it; the value is
	// computed on each call.
	@JsonProperty("exhibitionStr")  
	public abstract String getExhibitionStr();
	
	public abstract Long getPriority();
	
	// DefaultRule and TemporalRule ignore the argument, while VersionRule reads its application
	// version.
	public abstract Boolean isActive(Application app);

}
