/*
 * Maps a ParameterDefinition entity to its DTO: the fqdn, the hidden flag and the descriptions,
 * each converted by one shared ParameterDescriptionConverterToDTO. Null input yields null.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.ParameterDefinition;
import com.belrelia.configuration.server.entity.ParameterDescription;
import com.belrelia.configuration.server.entity.xml.ParameterDefinitionDTO;

import java.util.ArrayList;
import java.util.function.Function;

public class ParameterDefinitionConverterToDTO implements Function<ParameterDefinition, ParameterDefinitionDTO> {

    @Override
    public ParameterDefinitionDTO apply(ParameterDefinition t) {
        ParameterDefinitionDTO ret = null;
        if (t != null) {
            ret = new ParameterDefinitionDTO();
            ret.setFqdn(t.getFqdn());
            ret.setHidden(t.getHidden());
            // A fresh list is set before the loop so that add has a target. The entity's
            // description list must be non-null.
            ret.setDescription(new ArrayList<>());
            // One converter instance is reused for every description.
            ParameterDescriptionConverterToDTO converterToDTO = new ParameterDescriptionConverterToDTO();
            for (ParameterDescription parameterDescription : t.getDescriptions()) {
                ret.getDescription().add(parameterDescription.apply(converterToDTO));
            }
        }
        return ret;
    }

}
