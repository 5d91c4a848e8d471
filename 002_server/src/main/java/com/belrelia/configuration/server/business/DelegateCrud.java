/*
 * Base for the business services. Every CRUD call is forwarded to the DAO the subclass supplies
 * through getDelegate. The SUPPORTS transaction type runs each method in the caller's transaction
 * when there is one and without a transaction otherwise.
 */
package com.belrelia.configuration.server.business;

import com.belrelia.configuration.server.dao.GenericDAO;
import com.belrelia.configuration.server.entity.Pojo;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;
import com.belrelia.configuration.server.entity.pagination.FilterResult;

import java.io.Serializable;
import java.util.List;

import javax.transaction.Transactional;

@Transactional(Transactional.TxType.SUPPORTS)
public abstract class DelegateCrud<T extends Pojo, ID extends Serializable, D extends GenericDAO<T, ID>> {

    public List<T> search() {
        return getDelegate().search();
    }

    public FilterResult<T> search(FilterQuery filter) {
        return getDelegate().search(filter);
    }

    /**
     * Looks up by the entity's id only; the unchecked cast relies on the Pojo id being of type ID.
     */
    public T search(T entity) {
        return getDelegate().search((ID) entity.getId());
    }

    public T search(ID key) {
        return getDelegate().search(key);
    }

    public T persist(T objeto) {
        return getDelegate().persist(objeto);
    }

    public void remove(T objeto) {
        // Removal loads a reference by id and merges and removes that reference, so no other field
        // values of the passed object are used. Subclasses such as ApplicationBusiness override
        // this to remove the passed instance instead.
        D dao = getDelegate();
        T persistedObject = dao.findReferenceOnly((ID) objeto.getId());
        dao.mergeAndremove(persistedObject);
    }

    public void remove(ID id) {
        D dao = getDelegate();
        T persistedObject = dao.findReferenceOnly(id);
        dao.mergeAndremove(persistedObject);
    }

    public T findReferenceOnly(ID key) {
        return getDelegate().findReferenceOnly(key);
    }

    protected abstract D getDelegate();
}
