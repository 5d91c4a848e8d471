/*
 * JPA static metamodel for StringValue; it adds no attributes of its own.
 */
package com.belrelia.configuration.server.entity.value;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(StringValue.class)
public abstract class StringValue_ extends ParameterValue_ {

}
