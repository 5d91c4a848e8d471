/*
 * Maps an ApplicationKeyAttribute entity to a DTO that carries only its name. Null input yields
 * null.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.ApplicationKeyAttribute;
import com.belrelia.configuration.server.entity.xml.ApplicationKeyAttributeDTO;

import java.util.function.Function;

public class ApplicationKeyAttConverterToDTO implements Function<ApplicationKeyAttribute, ApplicationKeyAttributeDTO> {

    @Override
    public ApplicationKeyAttributeDTO apply(ApplicationKeyAttribute t) {
        ApplicationKeyAttributeDTO ret = null;
        if (t != null) {
            ret = new ApplicationKeyAttributeDTO();
            // The owning type link is left unset here; ApplicationTypeConverterToDTO sets it after
            // this call returns.
            ret.setName(t.getName());
        }
        return ret;
    }

}
