/*
 * Copies the description, the complete description and the locale from a ParameterDescription
 * entity into a new DTO, and returns null for null input. No link to the owning definition is set
 * here.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.ParameterDescription;
import com.belrelia.configuration.server.entity.xml.ParameterDescriptionDTO;

import java.util.function.Function;

public class ParameterDescriptionConverterToDTO implements Function<ParameterDescription, ParameterDescriptionDTO> {

    @Override
    public ParameterDescriptionDTO apply(ParameterDescription t) {
        ParameterDescriptionDTO ret = null;
        if (t != null) {
            ret = new ParameterDescriptionDTO();
            ret.setCompleteDescription(t.getCompleteDescription());
            ret.setDescription(t.getDescription());
            ret.setLocale(t.getLocale());

        }
        return ret;
    }

}
