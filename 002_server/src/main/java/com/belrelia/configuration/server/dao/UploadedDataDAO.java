/*
 * Handles uploaded data records for the inherited generic DAO. Removal only flags the entity and
 * persists it, the filter builder supports one key, and ordering is fixed to newest first.
 */
package com.belrelia.configuration.server.dao;

import com.belrelia.configuration.server.dao.criteria.predicates.IExpression;
import com.belrelia.configuration.server.entity.ApplicationType_;
import com.belrelia.configuration.server.entity.UploadedData;
import com.belrelia.configuration.server.entity.UploadedData_;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.enterprise.context.ApplicationScoped;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Root;

@ApplicationScoped
public class UploadedDataDAO extends GenericDAO<UploadedData, Long> {

	/**
	 * Marks the record deleted and persists it instead of removing the row, so it stays in the
	 * table.
	 */
	@Override
	public void remove(UploadedData data) {
		data.setDeleted(true);
		super.persist(data);
	}

	@Override
	protected List<IExpression<UploadedData>> filteredSearchExpressions(FilterQuery filter) {
		List<IExpression<UploadedData>> retorno = new ArrayList<>();
		for (Map.Entry<String, String> entry : filter.getFiltro().entrySet()) {
			String valor = entry.getValue();
			// The "applicationType.id" key is compared case-insensitively, and every other filter
			// key is ignored. A non-numeric value makes new Long throw NumberFormatException.
			if (entry.getKey().equalsIgnoreCase("applicationType.id")) {
				retorno.add((cb, from) -> cb
						.equal(from.get(UploadedData_.applicationType).get(ApplicationType_.id), new Long(valor)));
			}
		}
		return retorno;
	}

	@Override
	protected List<BiFunction<CriteriaBuilder, Root<UploadedData>, Order>> filteredOrderExpressions(
			FilterQuery filter) {
		// The filter's ordering entries are ignored; results always come sorted by last update,
		// most recent first.
		List<BiFunction<CriteriaBuilder, Root<UploadedData>, Order>> retorno = new ArrayList<>();
		retorno.add((cb, from) -> {
			Path<Date> campo = from.get(UploadedData_.lastUpdate);
			return cb.desc(campo);
		});
		return retorno;
	}
}
