/*
 * JPA static metamodel for Group, exposing typed handles for its scalar columns, the superGroup
 * and applicationType references and the children, applications and paramValues collections, which
 * criteria queries can use to navigate the group tree and its contents.
 */
package com.belrelia.configuration.server.entity;

import com.belrelia.configuration.server.entity.value.ParameterValue;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA staticmetamodel.
 *
 */
@StaticMetamodel(Group.class)
public abstract class Group_ extends Pojo_ {

	public static volatile SingularAttribute<Group, Group> superGroup;
	/**
	 * A set attribute, matching the Set field in Group, whereas children and applications are list
	 * attributes.
	 */
	public static volatile SetAttribute<Group, ParameterValue> paramValues;
	public static volatile SingularAttribute<Group, String> chain;
	public static volatile SingularAttribute<Group, ApplicationType> applicationType;
	public static volatile ListAttribute<Group, Group> children;
	public static volatile SingularAttribute<Group, String> domain;
	public static volatile SingularAttribute<Group, String> name;
	public static volatile SingularAttribute<Group, Boolean> fromAppSchema;
	public static volatile SingularAttribute<Group, Long> id;
	public static volatile ListAttribute<Group, Application> applications;

}
