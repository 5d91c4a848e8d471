/*
 * JPA converter that stores a Domain as its string form and rebuilds it from the column text; a
 * null domain becomes a null column, and null, empty or whitespace-only text reads back as null.
 */
package com.belrelia.configuration.server.entity.converter;

import com.belrelia.configuration.server.entity.value.Domain;

import javax.persistence.AttributeConverter;

import org.apache.commons.lang3.StringUtils;

public class DomainConverter implements AttributeConverter<Domain, String> {

    @Override
    public String convertToDatabaseColumn(Domain domain) {
        return domain != null ? domain.toString() : null;
    }

    @Override
    public Domain convertToEntityAttribute(String dbData) {
        return !StringUtils.isBlank(dbData) ? new Domain(dbData) : null;
    }

}
