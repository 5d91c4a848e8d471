/*
 * Copies the short description, the complete description and the locale from a
 * ParameterDescriptionDTO into a new ParameterDescription entity.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.ParameterDescription;
import com.belrelia.configuration.server.entity.xml.ParameterDescriptionDTO;

import java.util.function.Function;

public class DTOConverterToParameterDescription implements Function<ParameterDescriptionDTO, ParameterDescription> {

    @Override
    public ParameterDescription apply(ParameterDescriptionDTO t) {
        // The DTO must be non-null. DTOConverterToParameterDefinition sets the link to the parent
        // definition.
        ParameterDescription retorno = new ParameterDescription();
        retorno.setCompleteDescription(t.getCompleteDescription());
        retorno.setDescription(t.getDescription());
        retorno.setLocale(t.getLocale());

        return retorno;
    }

}
