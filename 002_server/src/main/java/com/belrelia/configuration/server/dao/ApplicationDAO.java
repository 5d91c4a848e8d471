/*
 * Finds applications by building criteria conditions that GenericDAO joins with AND and runs as
 * one query. The lookups work by group, by key attribute id and value, or by type name with key
 * attribute names and values, and names and values are matched ignoring case. Single-result
 * lookups return the first match or null. The paginated filter hook reuses the key-attribute
 * predicate, so filtering and direct key lookup match applications the same way.
 */
package com.belrelia.configuration.server.dao;

import com.belrelia.configuration.server.dao.criteria.predicates.IExpression;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.ApplicationKeyAttributeValue;
import com.belrelia.configuration.server.entity.ApplicationKeyAttributeValue_;
import com.belrelia.configuration.server.entity.ApplicationKeyAttribute_;
import com.belrelia.configuration.server.entity.ApplicationType;
import com.belrelia.configuration.server.entity.ApplicationType_;
import com.belrelia.configuration.server.entity.Application_;
import com.belrelia.configuration.server.entity.Group_;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;

@ApplicationScoped
public class ApplicationDAO extends GenericDAO<Application, Long> {

	/**
	 * Returns an empty list without querying when the id is null or not positive; otherwise loads
	 * every application whose group has this id.
	 */
	public List<Application> searchByGroupId(Long id) {
		List<Application> retorno = Collections.emptyList();
		if (id != null && id > 0) {
			List<IExpression<Application>> atributos = new ArrayList<>();
			atributos.add((cb, from) -> cb.equal(from.get(Application_.group).get(Group_.id), id));
			retorno = super.search(atributos);
		}

		return retorno;
	}

	/**
	 * Same group condition as searchByGroupId, but run as a count query; a null or non-positive id
	 * gives 0 without querying.
	 */
	public Long countAppByGroupId(Long id) {
		Long retorno = 0L;
		if (id != null && id > 0) {
			List<IExpression<Application>> atributos = new ArrayList<>();
			atributos.add((cb, from) -> cb.equal(from.get(Application_.group).get(Group_.id), id));
			retorno = super.count(atributos);
		}

		return retorno;
	}

	/**
	 * Unrecognized keys are ignored. For a key like applicationKey.keyAttribute.id#5 the text
	 * after the first # is parsed as attribute id 5 and the entry value is the required key value;
	 * a non-numeric id, or a non-numeric appType.id value, makes Long.parseLong throw
	 * NumberFormatException.
	 */
	@Override
	protected List<IExpression<Application>> filteredSearchExpressions(FilterQuery filter) {
		List<IExpression<Application>> retorno = new ArrayList<>();
		for (Map.Entry<String, String> entry : filter.getFiltro().entrySet()) {
			String valor = entry.getValue();
			if(entry.getKey().startsWith("applicationKey.keyAttribute.id#")) {
				retorno.add(createKeyAttributeValuePredicate(valor, Long.parseLong( entry.getKey().split("#")[1]) ));
			} else if (entry.getKey().equalsIgnoreCase("appType.id")) {
				retorno.add((cb, from) -> cb.equal(from.get(Application_.appType).get(ApplicationType_.id), Long.parseLong(valor)));
			}
		}

		return retorno;
	}

	/**
	 * Each key value adds its own join, so an application matches only if it has a key row for
	 * every given attribute id and value pair; a null or empty list returns null without querying.
	 */
	public Application searchByKey(List<ApplicationKeyAttributeValue> applicationKey) {
		List<Application> search = Collections.emptyList();
		if (applicationKey != null && !applicationKey.isEmpty()) {
			List<IExpression<Application>> atributos = new ArrayList<>();

			for(ApplicationKeyAttributeValue key: applicationKey) {
				atributos.add(createKeyAttributeValuePredicate(key.getValue(), key.getKeyAttribute().getId()));
			}
			search = super.search(atributos);
		}

		return !search.isEmpty() ? search.get(0) : null;
	}

	/**
	 * Upper-cases both the stored value and the argument, so matching ignores case. Every time the
	 * returned expression is applied it creates a new join, which lets several of these predicates
	 * each bind to a different key row.
	 */
	private IExpression<Application> createKeyAttributeValuePredicate(String value, Long keyAttributeId) {
		return (cb, from) -> {
			Join<Application, ApplicationKeyAttributeValue> join = from.join(Application_.applicationKey);
			Predicate predicate = cb.conjunction();
			predicate = cb.and(predicate, cb.equal(cb.upper(join.get(ApplicationKeyAttributeValue_.value)), value.toUpperCase()));
			predicate = cb.and(predicate, cb.equal(join.get(ApplicationKeyAttributeValue_.keyAttribute).get(ApplicationKeyAttribute_.id), keyAttributeId));

			return predicate;
		};
	}

	/**
	 * Needs a type name and a non-empty key list, otherwise returns null; each key's attribute
	 * name and value must also be non-null, since they are upper-cased while GenericDAO builds the
	 * query.
	 */
	public Application searchByKeyTypeNames(Application application) {
		List<Application> search = Collections.emptyList();
		if (application != null && application.getAppType() != null && application.getAppType().getName() != null &&
			application.getApplicationKey() != null && !application.getApplicationKey().isEmpty()) {
			List<IExpression<Application>> atributos = new ArrayList<>();
			atributos.add(createKeyAttributeValuePredicate(application));
			search = super.search(atributos);
		}
		return !search.isEmpty() ? search.get(0) : null;
	}

	private IExpression<Application> createKeyAttributeValuePredicate(Application application) {
		return (cb, from) -> {

			Join<Application, ApplicationType> joinType = from.join(Application_.appType);
			Predicate predicate = cb.conjunction();
			predicate = cb.and(predicate, cb.equal(cb.upper(joinType.get(ApplicationType_.name)), application.getAppType().getName().toUpperCase()));

			// A fresh join per key makes each name and value pair bind to its own key row rather
			// than all pairs to one row.
			for (ApplicationKeyAttributeValue key : application.getApplicationKey()) {
				Join<Application, ApplicationKeyAttributeValue> join = from.join(Application_.applicationKey);
				predicate = cb.and(predicate, cb.equal(cb.upper(join.get(ApplicationKeyAttributeValue_.keyAttribute).get(ApplicationKeyAttribute_.name)), key.getKeyAttribute().getName().toUpperCase()));
				predicate = cb.and(predicate, cb.equal(cb.upper(join.get(ApplicationKeyAttributeValue_.value)), key.getValue().toUpperCase()));
			}
			return predicate;
		};
	}

}
