/*
 * Static metamodel handle for the version attribute, which subclass metamodels such as
 * ParameterDescription_ inherit.
 */
package com.belrelia.configuration.server.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Pojo.class)
public abstract class Pojo_ {

    public static volatile SingularAttribute<Pojo, Long> version;

}
