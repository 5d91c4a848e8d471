/*
 * Creates an ApplicationKeyAttributeValue entity from its DTO by copying the value and converting
 * the key attribute with DTOConverterToApplicationKeyAtt. DTOConverterToApplication sets the link
 * to the owning application.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.ApplicationKeyAttributeValue;
import com.belrelia.configuration.server.entity.xml.ApplicationKeyAttributeValueDTO;

import java.util.function.Function;

public class DTOConverterToApplicationKeyAttValue
        implements Function<ApplicationKeyAttributeValueDTO, ApplicationKeyAttributeValue> {

    @Override
    public ApplicationKeyAttributeValue apply(ApplicationKeyAttributeValueDTO t) {
        ApplicationKeyAttributeValue retorno = null;
        if (t != null) {
            retorno = new ApplicationKeyAttributeValue();
            retorno.setValue(t.getValue());
            // The DTO's key attribute must be non-null.
            retorno.setKeyAttribute(t.getKeyAttribute().apply(new DTOConverterToApplicationKeyAtt()));
        } else {
            // Null input returns null.
            return retorno;
        }

        return retorno;
    }

}
