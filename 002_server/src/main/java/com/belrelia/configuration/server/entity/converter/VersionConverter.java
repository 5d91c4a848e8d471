/*
 * JPA converter that keeps a Version in a string column using its toString form and parses it back
 * through the Version constructor; null passes through as null in both directions.
 */
package com.belrelia.configuration.server.entity.converter;

import com.belrelia.configuration.server.entity.Version;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

@Converter
public class VersionConverter implements AttributeConverter<Version, String> {

    @Override
    public String convertToDatabaseColumn(Version v) {
        return v != null ? v.toString() : null;
    }

    @Override
    public Version convertToEntityAttribute(String v) {
        return v != null ? new Version(v) : null;
    }

}
