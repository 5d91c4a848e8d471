/*
 * Turns an ApplicationType entity into a DTO with a prefixed id, its name, an optional message
 * config and its key attributes. Each attribute DTO is linked back to the new type DTO. Null input
 * yields null.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.ApplicationKeyAttribute;
import com.belrelia.configuration.server.entity.ApplicationType;
import com.belrelia.configuration.server.entity.xml.ApplicationKeyAttributeDTO;
import com.belrelia.configuration.server.entity.xml.ApplicationTypeDTO;

import java.util.ArrayList;
import java.util.function.Function;

public class ApplicationTypeConverterToDTO implements Function<ApplicationType, ApplicationTypeDTO> {

    @Override
    public ApplicationTypeDTO apply(ApplicationType t) {

        ApplicationTypeDTO retorno = null;

        if (t != null) {

            retorno = new ApplicationTypeDTO();
            // For id 3 the DTO id is "ApplicationType_3".
            retorno.setId("ApplicationType_" + t.getId());
            retorno.setName(t.getName());

            // A type without a message config keeps a null message config DTO.
            if (t.getMessageConfig() != null) {
                retorno.setMessageConfigDTO(t.getMessageConfig().apply(new MessageConfigConverterToDTO()));
            }

            retorno.setAttributes(new ArrayList<>());
            for (ApplicationKeyAttribute attribute : t.getAttributes()) {
                ApplicationKeyAttributeDTO c = attribute.apply(new ApplicationKeyAttConverterToDTO());
                // The back link points at this same DTO instance, so each attribute refers to the
                // type that holds it. The attribute list must hold no null entries, because c
                // would then be null here.
                c.setApplicationType(retorno);
                retorno.getAttributes().add(c);
            }
        }

        return retorno;

    }

}
