/*
 * JPA static metamodel for ApplicationKeyAttributeValue; the persistence provider fills these
 * static fields when the persistence unit starts, so criteria code such as IExpression
 * implementations can name attributes type-safely.
 */
package com.belrelia.configuration.server.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA staticmetamodel.
 *
 */
@StaticMetamodel(ApplicationKeyAttributeValue.class)
public abstract class ApplicationKeyAttributeValue_ extends Pojo_ {

	/**
	 * These fields stay null until the provider has populated the metamodel.
	 */
	public static volatile SingularAttribute<ApplicationKeyAttributeValue, Application> application;
	public static volatile SingularAttribute<ApplicationKeyAttributeValue, ApplicationKeyAttribute> keyAttribute;
	public static volatile SingularAttribute<ApplicationKeyAttributeValue, Long> id;
	public static volatile SingularAttribute<ApplicationKeyAttributeValue, String> value;

}
