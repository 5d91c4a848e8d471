/*
 * JPA static metamodel for ParameterValue. The persistence provider fills in each static
 * attribute, which lets criteria queries refer to the entity's fields with type safety. Subclass
 * metamodels extend this class without adding attributes. Attribute names must match the entity's
 * field names.
 */
package com.belrelia.configuration.server.entity.value;

import com.belrelia.configuration.server.entity.Group;
import com.belrelia.configuration.server.entity.ParameterDefinition;
import com.belrelia.configuration.server.entity.Pojo_;
import com.belrelia.configuration.server.entity.value.rules.ActivationRule;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ParameterValue.class)
public abstract class ParameterValue_ extends Pojo_ {

	public static volatile SingularAttribute<ParameterValue, Date> lastUpdate;
	public static volatile SingularAttribute<ParameterValue, Domain> domain;
	public static volatile SingularAttribute<ParameterValue, Long> id;
	public static volatile SingularAttribute<ParameterValue, ParameterDefinition> parameterDefinition;
	public static volatile SingularAttribute<ParameterValue, String> category;
	public static volatile SingularAttribute<ParameterValue, ActivationRule> activationRule;
	/**
	 * This attribute refers to the raw text column, so criteria comparisons on it are string
	 * comparisons whatever the subclass.
	 */
	public static volatile SingularAttribute<ParameterValue, String> value;
	public static volatile SingularAttribute<ParameterValue, Boolean> required;
	public static volatile SingularAttribute<ParameterValue, Group> group;

}
