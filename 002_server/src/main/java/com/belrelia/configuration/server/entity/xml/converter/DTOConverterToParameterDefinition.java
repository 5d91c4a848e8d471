/*
 * Rebuilds a ParameterDefinition entity with its fqdn, hidden flag and descriptions. Each
 * description is converted and linked back to the new definition.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.ParameterDefinition;
import com.belrelia.configuration.server.entity.ParameterDescription;
import com.belrelia.configuration.server.entity.xml.ParameterDefinitionDTO;
import com.belrelia.configuration.server.entity.xml.ParameterDescriptionDTO;

import java.util.function.Function;
import java.util.stream.Collectors;

public class DTOConverterToParameterDefinition implements Function<ParameterDefinitionDTO, ParameterDefinition> {

    @Override
    public ParameterDefinition apply(ParameterDefinitionDTO t) {
        // There is no null check, so t and its description list must be non-null.
        ParameterDefinition retorno = new ParameterDefinition();
        retorno.setFqdn(t.getFqdn());
        // The lambda sets the back link before collecting, so every description in the stored list
        // already points at this definition.
        retorno.setDescriptions(t.getDescription().stream().map(dto -> {
            ParameterDescription ret = dto.apply(new DTOConverterToParameterDescription());
            ret.setParameterDefinition(retorno);
            return ret;
        }).collect(Collectors.toList()));
        retorno.setHidden(t.getHidden());
        return retorno;
    }

}
