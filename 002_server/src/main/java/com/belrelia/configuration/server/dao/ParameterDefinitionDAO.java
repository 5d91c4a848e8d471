/*
 * Finds a parameter definition by exact fqdn match through the inherited generic search, returning
 * null when nothing matches.
 */
package com.belrelia.configuration.server.dao;

import com.belrelia.configuration.server.dao.criteria.predicates.IExpression;
import com.belrelia.configuration.server.entity.ParameterDefinition;
import com.belrelia.configuration.server.entity.ParameterDefinition_;

import java.util.ArrayList;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ParameterDefinitionDAO extends GenericDAO<ParameterDefinition, Long> {

	public ParameterDefinition search(String fqdn) {
		List<IExpression<ParameterDefinition>> atributos = new ArrayList<>();
		atributos.add((cb, from) -> cb.equal(from.get(ParameterDefinition_.fqdn), fqdn));
		List<ParameterDefinition> search = super.search(atributos);
		// If several definitions share the fqdn, only the first element of the returned list is
		// returned.
		return !search.isEmpty() ? search.get(0) : null;
	}

}
