/*
 * JPA static metamodel for Application, listing every mapped attribute: name, address, port, last
 * synchronization date, the twoWaySync flag, version, type, group and the list of key attribute
 * values. Criteria code can use these to join or filter applications without string attribute
 * names, once the provider has filled the fields.
 */
package com.belrelia.configuration.server.entity;

import java.util.Date;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA staticmetamodel.
 *
 */
@StaticMetamodel(Application.class)
public abstract class Application_ extends Pojo_ {

	public static volatile SingularAttribute<Application, Version> appVersion;
	public static volatile SingularAttribute<Application, String> address;
	public static volatile SingularAttribute<Application, Date> lastSync;
	public static volatile SingularAttribute<Application, Integer> port;
	public static volatile SingularAttribute<Application, ApplicationType> appType;
	public static volatile SingularAttribute<Application, String> name;
	/**
	 * A list attribute, so a criteria join through it yields ApplicationKeyAttributeValue rows,
	 * one per key attribute the application has filled in.
	 */
	public static volatile ListAttribute<Application, ApplicationKeyAttributeValue> applicationKey;
	public static volatile SingularAttribute<Application, Long> id;
	public static volatile SingularAttribute<Application, Group> group;
	public static volatile SingularAttribute<Application, Boolean> twoWaySync;

}
