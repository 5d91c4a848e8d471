package com.belrelia.configuration.server.entity.value.rules;

import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA static metamodel for VersionRule; it adds no attributes to IntervalRule_.
 */
@StaticMetamodel(VersionRule.class)
public abstract class VersionRule_ extends IntervalRule_ {

}
