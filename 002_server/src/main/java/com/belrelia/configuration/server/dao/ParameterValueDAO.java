/*
 * Reads parameter values for an application by walking its group and each super group upward,
 * gathering the values stored on every level and keeping only those whose activation rule is
 * active for that application. The unpaged entry point recurses through the groups. The filtered
 * one loops through them, sorts in memory and cuts a page from the merged set. Both rely on
 * doSearchActiveParameterValue, which queries with rule ordering and then applies the rule check
 * in Java. The overridden builders turn FilterQuery map entries into criteria predicates and
 * orders.
 */
package com.belrelia.configuration.server.dao;

import com.belrelia.configuration.server.dao.criteria.predicates.IExpression;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.Group;
import com.belrelia.configuration.server.entity.Group_;
import com.belrelia.configuration.server.entity.ParameterDefinition;
import com.belrelia.configuration.server.entity.ParameterDefinition_;
import com.belrelia.configuration.server.entity.ParameterDescription;
import com.belrelia.configuration.server.entity.ParameterDescription_;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;
import com.belrelia.configuration.server.entity.pagination.FilterResult;
import com.belrelia.configuration.server.entity.serializer.LocaleThreadLocal;
import com.belrelia.configuration.server.entity.value.ParameterValue;
import com.belrelia.configuration.server.entity.value.ParameterValue_;
import com.belrelia.configuration.server.entity.value.rules.ActivationRule;
import com.belrelia.configuration.server.entity.value.rules.ActivationRule_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.ListJoin;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Root;

@ApplicationScoped
public class ParameterValueDAO extends GenericDAO<ParameterValue, Long> {

	/**
	 * Returns an empty list for a null application. Otherwise it returns the values of the
	 * application's group and all its ancestors, with duplicates collapsed by the set according to
	 * ParameterValue's equality.
	 */
	public List<ParameterValue> searchHierachicalParamValues(Application app) {
		Set<ParameterValue> retorno = new HashSet<>();
		if (app != null) {
			retorno.addAll(searchHierachicalParamValuesByGroup(app, app.getGroup()));
		}
		return new ArrayList<>(retorno);
	}

	/**
	 * Each level reuses the caller's filter with its "group.id" entry overwritten, so on return
	 * the filter holds the id of the top-most group visited. The other filter entries apply at
	 * every level. The total in the result counts the whole merged set, not just the page.
	 */
	public FilterResult<ParameterValue> searchHierachicalParamValues(FilterQuery filter, Application app) {
		filter.getFiltro().put("group.id", app.getGroup().getId().toString());
		List<IExpression<ParameterValue>> atributos = filteredSearchExpressions(filter);
		Set<ParameterValue> dadosBanco = doSearchActiveParameterValue(app, atributos);

		Group superGroup = app.getGroup().getSuperGroup();

		while (superGroup != null) {
			filter.getFiltro().put("group.id", superGroup.getId().toString());
			atributos = filteredSearchExpressions(filter);
			dadosBanco.addAll(doSearchActiveParameterValue(app, atributos));

			superGroup = superGroup.getSuperGroup();
		}

		List<ParameterValue> retorno = new ArrayList<>(dadosBanco);

		// Ordenação
		for (Map.Entry<String, String> entry : filter.getOrdenacao().entrySet()) {
			String valor = entry.getValue();
			switch (entry.getKey()) {
			case "category":
				retorno.sort((p1, p2) -> {
					if ("desc".equalsIgnoreCase(valor)) {
						return p2.getCategory().compareTo(p1.getCategory());
					}
					return p1.getCategory().compareTo(p2.getCategory());
				});
				break;

			case "parameterDefinition.description":
				retorno.sort((p1, p2) -> {
					if ("desc".equalsIgnoreCase(valor)) {
						return p2.getParameterDefinition().getDescription()
								.compareTo(p1.getParameterDefinition().getDescription());
					}
					return p1.getParameterDefinition().getDescription()
							.compareTo(p2.getParameterDefinition().getDescription());
				});
				break;
			}
		}

		// Simula paginação
		if (filter.getPagina() != null && filter.getTamanhoPagina() != null) {
			int indiceInicial = (filter.getPagina() - 1) * filter.getTamanhoPagina();
			int indiceFinal = filter.getPagina() * filter.getTamanhoPagina();
			indiceFinal = indiceFinal > retorno.size() ? retorno.size() : indiceFinal;
			indiceInicial = indiceInicial > indiceFinal ? indiceFinal : indiceInicial;

			retorno = retorno.subList(indiceInicial, indiceFinal);
		}

		return new FilterResult<>(retorno, dadosBanco.size());
	}

	/**
	 * Returns every value stored directly on the group, with no activation-rule check and no
	 * ancestor lookup. A null id gives an empty list.
	 */
	public List<ParameterValue> searchByGroup(Long groupId) {
		List<ParameterValue> retorno = new ArrayList<>();
		if (groupId != null) {
			List<IExpression<ParameterValue>> atributos = new ArrayList<>();

			atributos.add((cb, from) -> cb.equal(from.get(ParameterValue_.group).get(Group_.id), groupId));

			retorno = super.search(atributos);
		}

		return retorno;
	}

	/**
	 * Collects the group's own active values, then recurses into each super group until one has no
	 * parent.
	 */
	private Set<ParameterValue> searchHierachicalParamValuesByGroup(Application app, Group group) {
		Set<ParameterValue> retorno = new HashSet<>();

		if (group != null) {
			// Fist, add all values that are directly associated with group
			retorno.addAll(getActiveParamValuesByGroup(app, group));

			// Recursive search on super groups
			if (group.getSuperGroup() != null) {
				retorno.addAll(searchHierachicalParamValuesByGroup(app, group.getSuperGroup()));
			}
		}

		return retorno;
	}

	/**
	 * Matches values by group id only; the activation filtering comes from
	 * doSearchActiveParameterValue.
	 */
	private Set<ParameterValue> getActiveParamValuesByGroup(Application app, Group group) {
		Set<ParameterValue> retorno = new HashSet<>();
		if (group != null) {
			List<IExpression<ParameterValue>> atributos = new ArrayList<>();
			atributos.add((cb, from) -> cb.equal(from.get(ParameterValue_.group).get(Group_.id), group.getId()));
			retorno = doSearchActiveParameterValue(app, atributos);
		}
		return retorno;
	}

	private Set<ParameterValue> doSearchActiveParameterValue(Application app,
			List<IExpression<ParameterValue>> atributos) {
		Set<ParameterValue> retorno = new HashSet<>();
		// Orders rows by rule priority ascending, then by rule id descending, through a left join
		// on the activation rule.
		retorno.addAll(super.search(atributos, Arrays.asList((cb, from) -> {
			Join<ParameterValue, ActivationRule> ruleJoin = from.join(ParameterValue_.activationRule, JoinType.LEFT);
			return cb.asc(ruleJoin.get(ActivationRule_.priority));
		}, (cb, from) -> {
			Join<ParameterValue, ActivationRule> ruleJoin = from.join(ParameterValue_.activationRule, JoinType.LEFT);
			return cb.desc(ruleJoin.get(ActivationRule_.id));
		})));

		// Filter rules
		retorno = retorno.stream().filter(p -> p.getActivationRule().isActive(app)).collect(Collectors.toSet());
		return retorno;
	}

	/**
	 * Finds the value of one definition stored directly on one group, matching both ids. A null
	 * for either argument, or no match, yields null.
	 */
	public ParameterValue searchBy(ParameterDefinition parameterDef, Group group) {
		List<ParameterValue> search = Collections.emptyList();
		if (parameterDef != null && group != null) {

			List<IExpression<ParameterValue>> atributos = new ArrayList<>();

			atributos.add((cb,
					from) -> cb.equal(from.get(ParameterValue_.parameterDefinition).get(ParameterDefinition_.id),
							parameterDef.getId()));
			atributos.add((cb, from) -> cb.equal(from.get(ParameterValue_.group).get(Group_.id), group.getId()));

			search = super.search(atributos);
		}
		return !search.isEmpty() ? search.get(0) : null;
	}

	/**
	 * Returns all values of a definition across every group, without activation filtering. A null
	 * definition gives an empty list.
	 */
	public List<ParameterValue> searchBy(ParameterDefinition parameterDef) {
		List<ParameterValue> search = Collections.emptyList();
		if (parameterDef != null) {

			List<IExpression<ParameterValue>> atributos = new ArrayList<>();

			atributos.add((cb,
					from) -> cb.equal(from.get(ParameterValue_.parameterDefinition).get(ParameterDefinition_.id),
							parameterDef.getId()));

			search = super.search(atributos);
		}
		return search;
	}

	@Override
	protected List<IExpression<ParameterValue>> filteredSearchExpressions(FilterQuery filter) {
		List<IExpression<ParameterValue>> retorno = new ArrayList<>();
		for (Map.Entry<String, String> entry : filter.getFiltro().entrySet()) {
			String valor = entry.getValue();
			if (entry.getKey().startsWith("group.id")) {
				retorno.add((cb, from) -> cb.equal(from.get(ParameterValue_.group).get(Group_.id), Long.parseLong(valor)));
			} else if (entry.getKey().startsWith("parameterDefinition.fqdn")) {
				retorno.add((cb, from) -> cb.like(
						cb.upper(from.get(ParameterValue_.parameterDefinition).get(ParameterDefinition_.fqdn)),
						"%" + valor.toUpperCase() + "%"));
			} else if (entry.getKey().startsWith("category")) {
				retorno.add((cb,
						from) -> cb.like(cb.upper(from.get(ParameterValue_.category)),
								"%" + valor.toUpperCase() + "%"));
			} else if (entry.getKey().startsWith("parameterDefinition.description")) {
				// Joins the definition's descriptions and requires the description's locale to
				// equal the one held in LocaleThreadLocal for the current thread, so the same text
				// in another locale does not match.
				retorno.add((cb, from) -> {
					ListJoin<ParameterDefinition, ParameterDescription> descriptionJoin = from
							.join(ParameterValue_.parameterDefinition, JoinType.LEFT)
							.join(ParameterDefinition_.descriptions, JoinType.LEFT);

					return cb.and(
							cb.like(cb.upper(descriptionJoin.get(ParameterDescription_.description)),
									"%" + valor.toUpperCase() + "%"),
							cb.equal(descriptionJoin.get(ParameterDescription_.locale), LocaleThreadLocal.get()));
				});
			}
		}
		return retorno;
	}

	@Override
	protected List<BiFunction<CriteriaBuilder, Root<ParameterValue>, Order>> filteredOrderExpressions(
			FilterQuery filter) {
		List<BiFunction<CriteriaBuilder, Root<ParameterValue>, Order>> retorno = new ArrayList<>();

		for (Map.Entry<String, String> entry : filter.getOrdenacao().entrySet()) {
			String valor = entry.getValue();

			switch (entry.getKey()) {
			case "parameterDefinition.fqdn":
				if (valor != null && !valor.isEmpty()) {
					retorno.add((cb, from) -> {
						Path<String> campo = from.get(ParameterValue_.parameterDefinition)
								.get(ParameterDefinition_.fqdn);
						return "desc".equalsIgnoreCase(valor) ? cb.desc(campo) : cb.asc(campo);
					});
				}
				break;

			case "parameterDefinition.description":
				if (valor != null && !valor.isEmpty()) {
					retorno.add((cb, from) -> {
						ListJoin<ParameterDefinition, ParameterDescription> descriptionJoin = from
								.join(ParameterValue_.parameterDefinition, JoinType.LEFT)
								.join(ParameterDefinition_.descriptions, JoinType.LEFT);

						// The locale condition sits in the join's ON clause, so each value joins
						// only its description in the current locale rather than every
						// translation. The left join keeps values lacking that translation.
						descriptionJoin.on(cb.and(cb.equal(descriptionJoin.get(ParameterDescription_.locale), LocaleThreadLocal.get())));

						Path<String> campo = descriptionJoin.get(ParameterDescription_.description);
						return "desc".equalsIgnoreCase(valor) ? cb.desc(campo) : cb.asc(campo);
					});
				}
				break;

			case "category":
				if (valor != null && !valor.isEmpty()) {
					retorno.add((cb, from) -> {
						Path<String> campo = from.get(ParameterValue_.category);
						return "desc".equalsIgnoreCase(valor) ? cb.desc(campo) : cb.asc(campo);
					});

					// Sorting by category adds fqdn ascending as a tie-breaker after it.
					retorno.add((cb, from) -> {
						Path<String> campo = from.get(ParameterValue_.parameterDefinition)
								.get(ParameterDefinition_.fqdn);
						return cb.asc(campo);
					});
				}
				break;
			}
		}

		return retorno;
	}
}
