/*
 * Rebuilds an Application entity from an ApplicationDTO. It converts the type, group and key
 * values with the DTO-to-entity converters and links each key value back to the new application.
 * The DTO id is not copied. Null input yields null.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.ApplicationKeyAttributeValue;
import com.belrelia.configuration.server.entity.xml.ApplicationDTO;
import com.belrelia.configuration.server.entity.xml.ApplicationKeyAttributeValueDTO;

import java.util.ArrayList;
import java.util.function.Function;

public class DTOConverterToApplication implements Function<ApplicationDTO, Application> {

    @Override
    public Application apply(ApplicationDTO t) {
        Application retorno = null;
        if (t != null) {
            retorno = new Application();
            retorno.setName(t.getName());
            retorno.setPort(t.getPort());
            retorno.setAddress(t.getAddress());

            // getAppType and getGroup must be non-null, because neither is checked before apply.
            retorno.setAppType(t.getAppType().apply(new DTOConverterToApplicationType()));

            retorno.setGroup(t.getGroup().apply(new DTOConverterToGroup()));

            retorno.setApplicationKey(new ArrayList<>());
            for (ApplicationKeyAttributeValueDTO dto : t.getApplicationKey()) {
                ApplicationKeyAttributeValue c = dto.apply(new DTOConverterToApplicationKeyAttValue());
                // Each value is tied to the application being built, so both sides of the relation
                // agree.
                c.setApplication(retorno);
                retorno.getApplicationKey().add(c);
            }

        }
        return retorno;
    }

}
