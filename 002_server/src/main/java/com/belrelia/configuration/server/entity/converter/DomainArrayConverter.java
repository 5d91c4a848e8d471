/*
 * Jackson converter that turns a deserialized list of strings into a Domain, the reverse direction
 * of DomainJsonConverter.
 */
package com.belrelia.configuration.server.entity.converter;

import com.fasterxml.jackson.databind.util.StdConverter;
import com.belrelia.configuration.server.entity.value.Domain;

import java.util.List;

public class DomainArrayConverter extends StdConverter<List<String>, Domain> {

    @Override
    public Domain convert(List<String> value) {
        return new Domain(value);
    }

}
