/*
 * Builds an ApplicationKeyAttributeValueDTO from the entity. It converts the key attribute through
 * ApplicationKeyAttConverterToDTO and copies the value as is. Null input yields null.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.ApplicationKeyAttributeValue;
import com.belrelia.configuration.server.entity.xml.ApplicationKeyAttributeValueDTO;

import java.util.function.Function;

public class ApplicationKeyAttValueConverterToDTO
        implements Function<ApplicationKeyAttributeValue, ApplicationKeyAttributeValueDTO> {

    @Override
    public ApplicationKeyAttributeValueDTO apply(ApplicationKeyAttributeValue t) {
        ApplicationKeyAttributeValueDTO ret = null;
        if (t != null) {
            ret = new ApplicationKeyAttributeValueDTO();
            // The key attribute must be non-null, since apply is called on it without a check.
            ret.setKeyAttribute(t.getKeyAttribute().apply(new ApplicationKeyAttConverterToDTO()));
            ret.setValue(t.getValue());
        }
        return ret;
    }

}
