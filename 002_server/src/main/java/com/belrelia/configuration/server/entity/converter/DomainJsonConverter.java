/*
 * Jackson converter that writes a Domain as the list of strings returned by its value method, and
 * maps a null Domain to null.
 */
package com.belrelia.configuration.server.entity.converter;

import com.fasterxml.jackson.databind.util.StdConverter;
import com.belrelia.configuration.server.entity.value.Domain;

import java.util.List;

public class DomainJsonConverter extends StdConverter<Domain, List<String>> {

    @Override
    public List<String> convert(Domain value) {
        return value != null ? value.value() : null;
    }
}
