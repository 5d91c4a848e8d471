/*
 * Provides the generic persistence and query operations for activation rules, with no additions.
 */
package com.belrelia.configuration.server.dao;

import com.belrelia.configuration.server.entity.value.rules.ActivationRule;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ActivationRuleDAO extends GenericDAO<ActivationRule, Long> {

}
