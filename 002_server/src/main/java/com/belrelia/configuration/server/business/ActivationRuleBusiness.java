/*
 * CDI application-scoped CRUD service for activation rules that adds nothing to the inherited
 * DelegateCrud operations; every call goes to the injected ActivationRuleDAO returned by
 * getDelegate.
 */
package com.belrelia.configuration.server.business;

import com.belrelia.configuration.server.dao.ActivationRuleDAO;
import com.belrelia.configuration.server.entity.value.rules.ActivationRule;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

@ApplicationScoped
public class ActivationRuleBusiness extends DelegateCrud<ActivationRule, Long, ActivationRuleDAO> {

    @Inject
    private ActivationRuleDAO dao;

    @Override
    protected ActivationRuleDAO getDelegate() {
        return dao;
    }
}
