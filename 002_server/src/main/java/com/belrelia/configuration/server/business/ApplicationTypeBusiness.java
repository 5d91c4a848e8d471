/*
 * CRUD service for application types that delegates to the injected ApplicationTypeDAO and adds a
 * name lookup passed straight through.
 */
package com.belrelia.configuration.server.business;

import com.belrelia.configuration.server.dao.ApplicationTypeDAO;
import com.belrelia.configuration.server.dao.GenericDAO;
import com.belrelia.configuration.server.entity.ApplicationType;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

@ApplicationScoped
public class ApplicationTypeBusiness extends DelegateCrud<ApplicationType, Long, GenericDAO<ApplicationType, Long>> {

    @Inject
    private ApplicationTypeDAO dao;

    /**
     * Narrows the return type to ApplicationTypeDAO, which the GenericDAO bound on the class
     * allows.
     */
    @Override
    protected ApplicationTypeDAO getDelegate() {
        return dao;
    }

    public ApplicationType searchByName(String name) {
        return dao.searchByName(name);
    }
}
