/*
 * JPA static metamodel for IntervalRule that exposes the begin and end string columns to criteria
 * queries; the temporal and version metamodels inherit it.
 */
package com.belrelia.configuration.server.entity.value.rules;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(IntervalRule.class)
public abstract class IntervalRule_ extends ActivationRule_ {
	
	public static volatile SingularAttribute<IntervalRule, String> end;
	
	public static volatile SingularAttribute<IntervalRule, String> begin;

}
