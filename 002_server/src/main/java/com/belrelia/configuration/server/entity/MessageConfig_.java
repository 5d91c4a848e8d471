/*
 * JPA static metamodel for MessageConfig, with typed handles for its lifetime, retry count, id and
 * applicationType reference.
 */
package com.belrelia.configuration.server.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA staticmetamodel.
 *
 */
@StaticMetamodel(MessageConfig.class)
public abstract class MessageConfig_ extends Pojo_ {

	public static volatile SingularAttribute<MessageConfig, Integer> maxRetries;
	public static volatile SingularAttribute<MessageConfig, ApplicationType> applicationType;
	public static volatile SingularAttribute<MessageConfig, Long> id;
	public static volatile SingularAttribute<MessageConfig, Integer> timeToLiveMinutes;

}
