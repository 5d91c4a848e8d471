/*
 * JPA static metamodel for ApplicationType, giving typed handles for its name, id, the attributes
 * list and the messageConfig reference in criteria queries.
 */
package com.belrelia.configuration.server.entity;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA staticmetamodel.
 *
 */
@StaticMetamodel(ApplicationType.class)
public abstract class ApplicationType_ extends Pojo_ {

	public static volatile SingularAttribute<ApplicationType, MessageConfig> messageConfig;
	public static volatile SingularAttribute<ApplicationType, String> name;
	public static volatile ListAttribute<ApplicationType, ApplicationKeyAttribute> attributes;
	public static volatile SingularAttribute<ApplicationType, Long> id;

}
