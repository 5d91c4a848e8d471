/*
 * Finds an application type by name, ignoring case, on top of the generic persistence operations.
 */
package com.belrelia.configuration.server.dao;

import com.belrelia.configuration.server.dao.criteria.predicates.IExpression;
import com.belrelia.configuration.server.entity.ApplicationType;
import com.belrelia.configuration.server.entity.ApplicationType_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ApplicationTypeDAO extends GenericDAO<ApplicationType, Long>{

	/**
	 * A null or empty name skips the query and returns null; if several names differ only in case,
	 * the first row returned wins.
	 */
	public ApplicationType searchByName (String name) {
		List<ApplicationType> search = Collections.emptyList();
		if (name != null && !name.isEmpty()) {
			List<IExpression<ApplicationType>> atributos = new ArrayList<>();
			atributos.add((cb, from) -> cb.equal(cb.upper(from.get(ApplicationType_.name)), name.toUpperCase()));
			search = super.search(atributos);
		}
		return !search.isEmpty() ? search.get(0) : null;
	}
	
}
