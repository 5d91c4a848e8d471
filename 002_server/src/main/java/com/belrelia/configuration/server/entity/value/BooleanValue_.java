/*
 * JPA static metamodel for BooleanValue; it adds no attributes of its own.
 */
package com.belrelia.configuration.server.entity.value;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BooleanValue.class)
public abstract class BooleanValue_ extends ParameterValue_ {

}
