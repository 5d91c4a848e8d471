/*
 * JPA static metamodel for ActivationRule that gives type-safe id and priority attribute
 * references for criteria queries; the provider fills the static fields.
 */
package com.belrelia.configuration.server.entity.value.rules;

import com.belrelia.configuration.server.entity.Pojo_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ActivationRule.class)
public abstract class ActivationRule_ extends Pojo_ {
	
	public static volatile SingularAttribute<ActivationRule, Long> id;
	
	public static volatile SingularAttribute<ActivationRule, Long> priority;
	
}
