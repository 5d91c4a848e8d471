/*
 * JPA static metamodel for IntegerValue; it adds no attributes of its own.
 */
package com.belrelia.configuration.server.entity.value;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(IntegerValue.class)
public abstract class IntegerValue_ extends ParameterValue_ {

}
