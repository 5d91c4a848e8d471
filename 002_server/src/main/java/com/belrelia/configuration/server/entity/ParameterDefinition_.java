/*
 * JPA static metamodel for ParameterDefinition, giving typed handles for fqdn, the hidden flag, id
 * and the descriptions list used when criteria queries filter or join parameter definitions.
 */
package com.belrelia.configuration.server.entity;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA staticmetamodel.
 *
 */
@StaticMetamodel(ParameterDefinition.class)
public abstract class ParameterDefinition_ extends Pojo_ {

	public static volatile SingularAttribute<ParameterDefinition, Boolean> hidden;
	public static volatile SingularAttribute<ParameterDefinition, String> fqdn;
	public static volatile SingularAttribute<ParameterDefinition, Long> id;
	public static volatile ListAttribute<ParameterDefinition, ParameterDescription> descriptions;

}
