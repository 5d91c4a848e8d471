/*
 * Lists every parameter description that belongs to one parameter definition, matching on the
 * joined definition's id through the inherited generic search.
 */
package com.belrelia.configuration.server.dao;

import com.belrelia.configuration.server.dao.criteria.predicates.IExpression;
import com.belrelia.configuration.server.entity.ParameterDefinition_;
import com.belrelia.configuration.server.entity.ParameterDescription;
import com.belrelia.configuration.server.entity.ParameterDescription_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ParameterDescriptionDAO extends GenericDAO<ParameterDescription, Long> {

	public List<ParameterDescription> searchByDef(Long parameterDefinitionId) {
		// Starts as an immutable empty list, so a null id returns no rows without querying.
		// Callers must not add to that result.
		List<ParameterDescription> search = Collections.emptyList();
		if (parameterDefinitionId != null) {
			List<IExpression<ParameterDescription>> atributos = new ArrayList<>();
			atributos.add((cb, from) -> cb.equal(
					from.get(ParameterDescription_.parameterDefinition).get(ParameterDefinition_.id),
					parameterDefinitionId));

			// Replaces the empty default with the query result only when an id was given.
			search = super.search(atributos);
		}
		return search;
	}

}
