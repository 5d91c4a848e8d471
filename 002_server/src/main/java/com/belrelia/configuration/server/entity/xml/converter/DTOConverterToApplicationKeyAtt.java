/*
 * Package-private converter that creates an ApplicationKeyAttribute entity holding only the DTO's
 * name. DTOConverterToApplicationType sets the link to the application type after this call.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.ApplicationKeyAttribute;
import com.belrelia.configuration.server.entity.xml.ApplicationKeyAttributeDTO;

import java.util.function.Function;

class DTOConverterToApplicationKeyAtt implements Function<ApplicationKeyAttributeDTO, ApplicationKeyAttribute> {

    @Override
    public ApplicationKeyAttribute apply(ApplicationKeyAttributeDTO t) {
        ApplicationKeyAttribute retorno = null;
        if (t != null) {
            retorno = new ApplicationKeyAttribute();
            retorno.setName(t.getName());
        } else {
            // A null DTO returns null.
            return retorno;
        }
        return retorno;
    }

}
