/*
 * Builds a Group entity from a GroupDTO and marks it as created from a schema import. It converts
 * the super group and the application type when they are present. Null input yields null.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.Group;
import com.belrelia.configuration.server.entity.xml.GroupDTO;

import java.util.function.Function;

public class DTOConverterToGroup implements Function<GroupDTO, Group> {

    @Override
    public Group apply(GroupDTO t) {
        Group retorno = null;

        if (t != null) {
            retorno = new Group();
            retorno.setName(t.getName());
            retorno.setDomain(t.getDomain());
            // created from a schema import
            retorno.setFromAppSchema(true);
            retorno.setChain(t.getChain());
            // Recurses up the super-group chain and stops at the first DTO whose super group is
            // null. For example, child to parent to root gives three Group entities.
            retorno.setSuperGroup(
                    t.getSuperGroup() != null ? t.getSuperGroup().apply(new DTOConverterToGroup()) : null);
            // A missing application type stays null.
            retorno.setApplicationType(t.getApplicationType() != null
                    ? t.getApplicationType().apply(new DTOConverterToApplicationType())
                    : null);
        }

        return retorno;

    }

}
