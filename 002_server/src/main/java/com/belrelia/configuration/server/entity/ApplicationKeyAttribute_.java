/*
 * JPA static metamodel for ApplicationKeyAttribute, exposing its id, name and owning
 * applicationType for type-safe criteria paths once the provider has populated it.
 */
package com.belrelia.configuration.server.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA staticmetamodel.
 *
 */
@StaticMetamodel(ApplicationKeyAttribute.class)
public abstract class ApplicationKeyAttribute_ extends Pojo_ {

	public static volatile SingularAttribute<ApplicationKeyAttribute, ApplicationType> applicationType;
	public static volatile SingularAttribute<ApplicationKeyAttribute, String> name;
	public static volatile SingularAttribute<ApplicationKeyAttribute, Long> id;

}
