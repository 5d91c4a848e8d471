/*
 * CRUD service for parameter descriptions backed by the injected ParameterDescriptionDAO, adding a
 * lookup of the descriptions that belong to one parameter definition id. Removal uses the
 * inherited load-reference-then-remove path, which ParameterDefinitionBusiness calls for each
 * description when it deletes a definition.
 */
package com.belrelia.configuration.server.business;

import com.belrelia.configuration.server.dao.GenericDAO;
import com.belrelia.configuration.server.dao.ParameterDescriptionDAO;
import com.belrelia.configuration.server.entity.ParameterDescription;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

@ApplicationScoped
public class ParameterDescriptionBusiness extends DelegateCrud<ParameterDescription, Long, GenericDAO<ParameterDescription, Long>> {

    @Inject
    private ParameterDescriptionDAO dao;

    public List<ParameterDescription> searchByDef(Long parameterDefinitionId) {
        return dao.searchByDef(parameterDefinitionId);
    }

    @Override
    protected GenericDAO<ParameterDescription, Long> getDelegate() {
        return dao;
    }
}
