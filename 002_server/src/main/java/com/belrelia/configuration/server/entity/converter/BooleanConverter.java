package com.belrelia.configuration.server.entity.converter;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Grava o indicador como "S" ou "N"; uma coluna nula é lida como false.
 */
@Converter
public class BooleanConverter implements AttributeConverter<Boolean, String> {

    @Override
    public String convertToDatabaseColumn(Boolean value) {
        return Boolean.TRUE.equals(value) ? "S" : "N";
    }

    @Override
    public Boolean convertToEntityAttribute(String dbData) {
        return "S".equals(dbData);
    }

}
