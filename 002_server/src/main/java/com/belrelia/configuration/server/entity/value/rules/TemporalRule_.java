package com.belrelia.configuration.server.entity.value.rules;

import javax.persistence.metamodel.StaticMetamodel;

/**
 * JPA static metamodel for TemporalRule; it adds no attributes to IntervalRule_.
 */
@StaticMetamodel(TemporalRule.class)
public abstract class TemporalRule_ extends IntervalRule_ {

}
