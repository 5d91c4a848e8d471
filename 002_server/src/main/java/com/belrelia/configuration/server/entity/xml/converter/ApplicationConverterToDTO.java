/*
 * Converts an Application entity into an ApplicationDTO, using the matching to-DTO converters for
 * its type, key values and group, so the whole graph is built in one call. A null application
 * yields null.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.ApplicationKeyAttributeValue;
import com.belrelia.configuration.server.entity.xml.ApplicationDTO;

import java.util.ArrayList;
import java.util.function.Function;

public class ApplicationConverterToDTO implements Function<Application, ApplicationDTO> {

    @Override
    public ApplicationDTO apply(Application t) {
        ApplicationDTO ret = null;
        if (t != null) {
            ret = new ApplicationDTO();
            // The DTO id is the entity id with a fixed prefix, so id 7 becomes "Application_7".
            ret.setId("Application_" + t.getId());
            ret.setAddress(t.getAddress());
            ret.setPort(t.getPort());
            ret.setName(t.getName());

            // The app type and the group must be non-null, because both are dereferenced without a
            // check.
            ret.setAppType(t.getAppType().apply(new ApplicationTypeConverterToDTO()));
            ret.setApplicationKey(new ArrayList<>());

            // One converter instance serves every key value in the loop, and the results are added
            // in the entity's iteration order.
            ApplicationKeyAttValueConverterToDTO akav = new ApplicationKeyAttValueConverterToDTO();
            for (ApplicationKeyAttributeValue kv : t.getApplicationKey()) {
                ret.getApplicationKey().add(kv.apply(akav));
            }

            ret.setGroup(t.getGroup().apply(new GroupConverterToDTO()));

        }

        return ret;
    }

}
