/*
 * Looks up the single message configuration tied to an application type. It builds one criteria
 * expression that matches the joined application type's id and hands it to the inherited generic
 * search.
 */
package com.belrelia.configuration.server.dao;

import com.belrelia.configuration.server.dao.criteria.predicates.IExpression;
import com.belrelia.configuration.server.entity.ApplicationType_;
import com.belrelia.configuration.server.entity.MessageConfig;
import com.belrelia.configuration.server.entity.MessageConfig_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class MessageConfigDAO extends GenericDAO<MessageConfig, Long> {

	public MessageConfig searchByApplicationTypeId(Long applicationTypeId) {
		// With a null id no query runs, the empty list stays, and the method returns null.
		List<MessageConfig> search = Collections.emptyList();
		if (applicationTypeId != null) {
			List<IExpression<MessageConfig>> atributos = new ArrayList<>();
			atributos.add((cb, from) -> cb.equal(from.get(MessageConfig_.applicationType).get(ApplicationType_.id),
					applicationTypeId));
			
			search = super.search(atributos);
		}
		// If several configurations match, only the first element of the returned list is used.
		return !search.isEmpty()?search.get(0):null;
	}
}
