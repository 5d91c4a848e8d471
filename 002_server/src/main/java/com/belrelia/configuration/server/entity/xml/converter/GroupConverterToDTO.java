/*
 * Converts a Group entity to a GroupDTO with a prefixed id and walks the super-group chain through
 * recursive calls to apply. Null input yields null.
 */
package com.belrelia.configuration.server.entity.xml.converter;

import com.belrelia.configuration.server.entity.Group;
import com.belrelia.configuration.server.entity.xml.GroupDTO;

import java.util.function.Function;

public class GroupConverterToDTO implements Function<Group, GroupDTO> {

    @Override
    public GroupDTO apply(Group t) {
        GroupDTO ret = null;
        if (t != null) {
            ret = new GroupDTO();
            // Group id 5 becomes "GroupDTO_5".
            ret.setId("GroupDTO_" + t.getId());
            ret.setName(t.getName());
            ret.setDomain(t.getDomain());

            ret.setChain(t.getChain());
            // A null super group maps to null, which ends the recursion.
            ret.setSuperGroup(apply(t.getSuperGroup()));
            // The application type is optional, so a group without one keeps a null type DTO.
            if (t.getApplicationType() != null) {
                ret.setApplicationType(t.getApplicationType().apply(new ApplicationTypeConverterToDTO()));
            }
        }
        return ret;
    }

}
