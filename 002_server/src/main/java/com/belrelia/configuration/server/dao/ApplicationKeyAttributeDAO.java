/*
 * Looks up a key attribute by name, ignoring case, within one application type, returning the
 * first match or null.
 */
package com.belrelia.configuration.server.dao;

import com.belrelia.configuration.server.dao.criteria.predicates.IExpression;
import com.belrelia.configuration.server.entity.ApplicationKeyAttribute;
import com.belrelia.configuration.server.entity.ApplicationKeyAttribute_;
import com.belrelia.configuration.server.entity.ApplicationType_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class ApplicationKeyAttributeDAO extends GenericDAO<ApplicationKeyAttribute, Long> {
	
	/**
	 * Returns null without querying when the name is null or empty or the type id is null; a row
	 * must match both the name and the type id.
	 */
	public ApplicationKeyAttribute searchByUK(String name, Long applicationTypeId) {
		List<ApplicationKeyAttribute> search = Collections.emptyList();
		if (name != null && !name.isEmpty() && applicationTypeId != null) {
			List<IExpression<ApplicationKeyAttribute>> atributos = new ArrayList<>();
			atributos.add((cb, from) -> cb.equal(cb.upper(from.get(ApplicationKeyAttribute_.name)), name.toUpperCase()));
			atributos.add((cb, from) -> cb.equal(from.get(ApplicationKeyAttribute_.applicationType).get(ApplicationType_.id), applicationTypeId));
			search = super.search(atributos);
		}
		return !search.isEmpty() ? search.get(0) : null;
	}

}
