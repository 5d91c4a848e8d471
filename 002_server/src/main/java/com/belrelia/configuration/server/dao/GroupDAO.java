/*
 * Looks up groups by unique name and domain, by chain, or by parent, and supplies the filter and
 * sort hooks for paginated group searches. Name and domain comparisons ignore case. The child
 * lookup fetches only three columns and rebuilds lightweight Group objects from them.
 */
package com.belrelia.configuration.server.dao;

import com.belrelia.configuration.server.dao.criteria.predicates.IExpression;
import com.belrelia.configuration.server.entity.Group;
import com.belrelia.configuration.server.entity.Group_;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

@ApplicationScoped
public class GroupDAO extends GenericDAO<Group, Long> {

	/**
	 * Both name and domain must be non-empty, otherwise null is returned without a query; both are
	 * matched ignoring case.
	 */
	public Group searchByUK(String name, String domain) {
		List<Group> search = Collections.emptyList();
		if (name != null && !name.isEmpty() && domain != null && !domain.isEmpty()) {
			List<IExpression<Group>> atributos = new ArrayList<>();
			atributos.add((cb, from) -> cb.equal(cb.upper(from.get(Group_.name)), name.toUpperCase()));
			atributos.add((cb, from) -> cb.equal(cb.upper(from.get(Group_.domain)), domain.toUpperCase()));
			search = super.search(atributos);
		}
		return !search.isEmpty() ? search.get(0) : null;
	}

	/**
	 * Exact, case-sensitive match; only a null chain skips the query, so an empty string is still
	 * searched.
	 */
	public List<Group> searchByChain(String chain) {
		List<Group> search = Collections.emptyList();
		if (chain != null) {
			List<IExpression<Group>> attributes = new ArrayList<>();
			attributes.add((cb, from) -> cb.equal(from.get(Group_.chain), chain));
			search = super.search(attributes);
		}
		return search;
	}

	/**
	 * Returns direct children only, those whose superGroup id equals the given group's id. Each
	 * result is a new Group built from tuple positions 0, 1 and 2, in the order the columns were
	 * added, so it holds only id, name and domain and is not a loaded entity.
	 */
	public List<Group> partialSearchChildrenGroupTree(Group group) {
		List<Group> search = Collections.emptyList();
		if (group != null) {

			List<BiFunction<CriteriaBuilder, Root<Group>, Selection<?>>> cols = new ArrayList<>();
			cols.add((cb, from) -> from.get(Group_.id));
			cols.add((cb, from) -> from.get(Group_.name));
			cols.add((cb, from) -> from.get(Group_.domain));

			List<IExpression<Group>> attributes = new ArrayList<>();
			attributes.add((cb, from) -> cb.equal(from.get(Group_.superGroup).get(Group_.id), group.getId()));

			search = super.searchColumns(cols, attributes)
				.stream()
				.map(t -> {
					Group g = new Group();
					g.setId((Long)t.get(0));
					g.setName((String)t.get(1));
					g.setDomain((String)t.get(2));
					return g;
				})
				.collect(Collectors.toList());
		}
		return search;
	}

	/**
	 * Keys are matched by prefix and the checks are independent, so one entry can add more than
	 * one condition; name and domain filters are case-insensitive substring matches.
	 */
	@Override
	protected List<IExpression<Group>> filteredSearchExpressions(FilterQuery filter) {
		List<IExpression<Group>> retorno = new ArrayList<>();
		for (Map.Entry<String, String> entry : filter.getFiltro().entrySet()) {
			String valor = entry.getValue();
			if (entry.getKey().startsWith("group.textSearch")) {
				retorno.add((cb, from) -> {
					Predicate pred = cb.conjunction();
					// Runs of whitespace collapse to one space before splitting, and every token
					// must appear in the name or the domain: "foo  bar" gives tokens foo and bar,
					// requiring (name or domain contains FOO) and (name or domain contains BAR). A
					// leading space yields an empty first token whose pattern %% matches any
					// non-null value.
					String[] tokens = valor.replaceAll("\\s+", " ").split(" ");
					for (int i = 0; i < tokens.length; i++) {
						pred = cb.and(pred,
							cb.or(
								cb.like(cb.upper(from.get(Group_.name)), "%" + tokens[i].toUpperCase() + "%"),
								cb.like(cb.upper(from.get(Group_.domain)), "%" + tokens[i].toUpperCase() + "%")
							)
						);
					}
					return pred;
				});
			}
			if (entry.getKey().startsWith("group.name")) {
				retorno.add((cb, from) -> cb.like(cb.upper(from.get(Group_.name)), "%" + valor.toUpperCase() + "%"));
			}
			if (entry.getKey().startsWith("group.domain")) {
				retorno.add((cb, from) -> cb.like(cb.upper(from.get(Group_.domain)), "%" + valor.toUpperCase() + "%"));
			}
		}
		return retorno;
	}

	/**
	 * Only group.name and group.domain are honoured, and null or empty directions are skipped;
	 * "desc" in any case sorts descending and any other value ascending. Sort keys follow the
	 * iteration order of the ordering map.
	 */
	@Override
	protected List<BiFunction<CriteriaBuilder, Root<Group>, Order>> filteredOrderExpressions(FilterQuery filter) {
		List<BiFunction<CriteriaBuilder, Root<Group>, Order>> retorno = new ArrayList<>();
		for (Map.Entry<String, String> entry : filter.getOrdenacao().entrySet()) {
			String valor = entry.getValue();
			switch (entry.getKey()) {
				case "group.name":
					if (valor != null && !valor.isEmpty()) {
						retorno.add((cb, from) -> {
							Path<String> campo = from.get(Group_.name);
							return ("desc".equalsIgnoreCase(valor)) ?
								cb.desc(campo) :
								cb.asc(campo);
						});
					}
					break;
				case "group.domain":
					if (valor != null && !valor.isEmpty()) {
						retorno.add((cb, from) -> {
							Path<String> campo = from.get(Group_.domain);
							return ("desc".equalsIgnoreCase(valor)) ?
								cb.desc(campo) :
								cb.asc(campo);
						});
					}
					break;
			}
		}

		return retorno;
	}

}
