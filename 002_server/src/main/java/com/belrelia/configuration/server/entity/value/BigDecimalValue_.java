/*
 * JPA static metamodel for BigDecimalValue; it adds no attributes of its own.
 */
package com.belrelia.configuration.server.entity.value;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BigDecimalValue.class)
public abstract class BigDecimalValue_ extends ParameterValue_ {

}
