package com.belrelia.configuration.server.dao.criteria.predicates;

import com.belrelia.configuration.server.entity.Pojo;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Interface base de geração de critérios.
 * 
 * @param <T>
 *            tipo do POJO.
 * 
 */
public interface IExpression<T extends Pojo> {

    /**
     * Geração de critérios de forma customizada.
     * 
     * @param cb
     *            criteria builder.
     * @param root
     *            root.
     * @return predicate gerado.
     */
    Predicate expression(final CriteriaBuilder cb, final Root<T> root);

}
