/*
 * CRUD service for application key attributes that upper-cases each name before saving and
 * forwards the lookup by name and application type id to the injected DAO.
 */
package com.belrelia.configuration.server.business;

import com.belrelia.configuration.server.dao.ApplicationKeyAttributeDAO;
import com.belrelia.configuration.server.dao.GenericDAO;
import com.belrelia.configuration.server.entity.ApplicationKeyAttribute;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

@ApplicationScoped
public class ApplicationKeyAttributeBusiness extends DelegateCrud<ApplicationKeyAttribute, Long, GenericDAO<ApplicationKeyAttribute, Long>> {

    @Inject
    private ApplicationKeyAttributeDAO dao;

    @Override
    public ApplicationKeyAttribute persist(ApplicationKeyAttribute att) {
        // Changes the passed object's name in place before saving, so the caller sees the
        // upper-cased name. A null name throws NullPointerException.
        att.setName(att.getName().toUpperCase());
        return super.persist(att);
    }

    public ApplicationKeyAttribute searchByUK(String name, Long applicationTypeId) {
        return dao.searchByUK(name, applicationTypeId);
    }

    @Override
    protected GenericDAO<ApplicationKeyAttribute, Long> getDelegate() {
        return dao;
    }
}
