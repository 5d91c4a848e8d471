/*
 * Validates applications before saving and forwards key-based searches and per-group counts to the
 * injected ApplicationDAO. persist checks three things before handing off to DelegateCrud: the
 * application key has one part per attribute of the application's type, each part's attribute
 * belongs to that same type, and, for a new record, no stored application already has the same
 * key. Each failed check raises ViolationApplicationException.
 */
package com.belrelia.configuration.server.business;

import com.belrelia.configuration.server.dao.ApplicationDAO;
import com.belrelia.configuration.server.dao.GenericDAO;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.ApplicationKeyAttributeValue;
import com.belrelia.configuration.server.exception.ViolationApplicationException;

import java.util.List;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

@ApplicationScoped
public class ApplicationBusiness extends DelegateCrud<Application, Long, GenericDAO<Application, Long>> {

    @Inject
    private ApplicationDAO dao;

    public Application searchByKey(List<ApplicationKeyAttributeValue> applicationKey) {
        return dao.searchByKey(applicationKey);
    }

    public Application searchByKeyTypeNames(Application application) {
        return dao.searchByKeyTypeNames(application);
    }

    public List<Application> searchByGroupId(Long id) {
        return dao.searchByGroupId(id);
    }

    public Long countAppByGroupId(Long id) {
        return dao.countAppByGroupId(id);
    }

    @Override
    protected ApplicationDAO getDelegate() {
        return dao;
    }

    @Override
    public Application persist(Application objeto) {
        return persist(objeto, true);
    }

    /**
     * Each key part is linked back to app during the loop, so when a later part fails the type
     * check, the earlier parts already point at app. Passing false for validaKeyNaInsercao skips
     * only the duplicate-key lookup, not the size or type checks.
     */
    public Application persist(Application app, boolean validaKeyNaInsercao) {
        if (app.getApplicationKey().size() != app.getAppType().getAttributes().size()) {
            throw new ViolationApplicationException("A chave da aplicação está inconsistente com o seu tipo. (tamanho chave app:" + app.getApplicationKey().size() + ", tamanho chave do tipo: " + app.getAppType().getAttributes().size());
        }

        for (ApplicationKeyAttributeValue keyPart : app.getApplicationKey()) {
            keyPart.setApplication(app);

            if (!app.getAppType().equals(keyPart.getKeyAttribute().getApplicationType())) {
                throw new ViolationApplicationException("O tipo da Aplicação não é o mesmo do atributo de sua chave: tipo: " + app.getAppType() + " tipo atributo: " + keyPart.getKeyAttribute().getApplicationType());
            }
        }

        // The duplicate lookup runs only for inserts (null id) and only when the flag is true;
        // updates are never checked against existing keys.
        if (app.getId() == null && validaKeyNaInsercao) {
            if (searchByKey(app.getApplicationKey()) != null) {
                throw new ViolationApplicationException("Já existe uma aplicação com a chave passada.");
            }
        }
        return super.persist(app);
    }

    @Override
    public void remove(Application object) {
        dao.mergeAndremove(object);
    }

}
