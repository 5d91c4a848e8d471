/*
 * JPA static metamodel for DateValue; it adds no attributes of its own.
 */
package com.belrelia.configuration.server.entity.value;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(DateValue.class)
public abstract class DateValue_ extends ParameterValue_ {

}
