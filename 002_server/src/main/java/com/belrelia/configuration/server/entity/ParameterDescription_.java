/*
 * JPA static metamodel for ParameterDescription: the persistence provider fills these attribute
 * handles at startup, so Criteria queries can name the entity's fields by typed reference rather
 * than by string; the version handle is inherited from Pojo_.
 */
package com.belrelia.configuration.server.entity;

import java.util.Locale;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ParameterDescription.class)
public abstract class ParameterDescription_ extends Pojo_ {

    public static volatile SingularAttribute<ParameterDescription, Long> id;
    public static volatile SingularAttribute<ParameterDescription, String> completeDescription;
    public static volatile SingularAttribute<ParameterDescription, String> description;
    public static volatile SingularAttribute<ParameterDescription, Locale> locale;
    public static volatile SingularAttribute<ParameterDescription, ParameterDefinition> parameterDefinition;

}
