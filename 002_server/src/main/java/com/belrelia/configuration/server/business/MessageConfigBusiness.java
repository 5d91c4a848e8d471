/*
 * Treats message configuration as one setting per application type, keyed by the type's id.
 * persist updates the stored record for the type when there is one and creates one otherwise. Once
 * both the retry value and the time-to-live value are null, it deletes the record instead.
 */
package com.belrelia.configuration.server.business;

import com.belrelia.configuration.server.dao.MessageConfigDAO;
import com.belrelia.configuration.server.entity.MessageConfig;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

@ApplicationScoped
public class MessageConfigBusiness extends DelegateCrud<MessageConfig, Long, MessageConfigDAO> {

    @Inject
    MessageConfigDAO dao;

    @Override
    protected MessageConfigDAO getDelegate() {
        return dao;
    }

    /**
     * Returns the saved record, or null when nothing was kept. An existing record whose two values
     * both become null is removed, and a new one with both null is never saved. On update only the
     * two values are copied onto the stored record. A null application type throws
     * NullPointerException.
     */
    @Override
    public MessageConfig persist(MessageConfig messageConfig) {
        MessageConfig retorno = null;
        MessageConfig messageConfigSearch = dao.searchByApplicationTypeId(messageConfig.getApplicationType().getId());

        if (messageConfigSearch != null) {
            messageConfigSearch.setMaxRetries(messageConfig.getMaxRetries());
            messageConfigSearch.setTimeToLiveMinutes(messageConfig.getTimeToLiveMinutes());
            if (messageConfigSearch.getMaxRetries() == null && messageConfigSearch.getTimeToLiveMinutes() == null) {
                remove(messageConfigSearch);
            }
            else {
                retorno = super.persist(messageConfigSearch);
            }
        }
        else if (messageConfig.getMaxRetries() != null || messageConfig.getTimeToLiveMinutes() != null) {
            retorno = super.persist(messageConfig);
        }

        return retorno;
    }

    /**
     * The argument is used as an application type id, the same key persist looks up; nothing
     * happens when no record exists.
     */
    public void removeByApplicationId(Long idApplicationType) {
        MessageConfig messageConfigSearch = dao.searchByApplicationTypeId(idApplicationType);
        if (messageConfigSearch != null) {
            remove(messageConfigSearch);
        }
    }

}
