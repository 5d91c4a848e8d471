/*
 * CRUD service for parameter definitions whose removal cascades by hand. The values that
 * ParameterValueBusiness finds for the definition are removed first, then the definition's
 * descriptions, and the definition itself last by id. Lookup by fqdn goes straight to the DAO.
 */
package com.belrelia.configuration.server.business;

import com.belrelia.configuration.server.dao.GenericDAO;
import com.belrelia.configuration.server.dao.ParameterDefinitionDAO;
import com.belrelia.configuration.server.entity.ParameterDefinition;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

@ApplicationScoped
public class ParameterDefinitionBusiness extends DelegateCrud<ParameterDefinition, Long, GenericDAO<ParameterDefinition, Long>> {

    @Inject
    private ParameterDefinitionDAO dao;

    @Inject
    private ParameterValueBusiness valueBusiness;

    @Inject
    private ParameterDescriptionBusiness parameterDescriptionBusiness;

    public ParameterDefinition search(String fqdn) {
        return dao.search(fqdn);
    }

    @Override
    public void remove(ParameterDefinition parameterDefinition) {
        // Dependents go first so that the definition is deleted last. The definition is removed by
        // id, which loads a fresh reference through DelegateCrud rather than merging the passed
        // object.
        valueBusiness.searchBy(parameterDefinition).forEach(v -> valueBusiness.remove(v.getId()));
        parameterDefinition.getDescriptions().forEach(description -> {
            parameterDescriptionBusiness.remove(description);
        });
        super.remove(parameterDefinition.getId());
    }

    @Override
    protected GenericDAO<ParameterDefinition, Long> getDelegate() {
        return dao;
    }

}
