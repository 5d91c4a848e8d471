/*
 * Base data access for one entity type over a JPA EntityManager; the entity class is read at
 * construction from the type argument the subclass passes. Writes run in transactions and rethrow
 * failures as ApplicationException. Reads build criteria queries from IExpression conditions ANDed
 * onto an always-true start, so an empty list returns every row, with optional orderings and
 * column selections. Paginated search asks the filteredSearchExpressions and
 * filteredOrderExpressions hooks, which subclasses override to map filter keys to conditions and
 * sorts. The list queries set the Hibernate query cache hint.
 */
package com.belrelia.configuration.server.dao;

import com.belrelia.configuration.server.dao.criteria.predicates.IExpression;
import com.belrelia.configuration.server.entity.Pojo;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;
import com.belrelia.configuration.server.entity.pagination.FilterResult;
import com.belrelia.configuration.server.exception.ApplicationException;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

import javax.persistence.EntityManager;
import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceContext;
import javax.persistence.Tuple;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;
import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericDAO<T extends Pojo, ID extends Serializable> {

	protected static final Logger LOGGER = LoggerFactory.getLogger(GenericDAO.class.getName());

	@PersistenceContext(unitName = "db_configuration")
	private EntityManager em;

	/**
	 * Entity class used by every find and query; it is set in the constructor and read directly by
	 * the query methods afterwards.
	 */
	protected Class<T> persistentClass;

	/**
	 * Resolves once and caches the result; the constructor calls it so persistentClass is set
	 * before any query method reads it.
	 */
	@SuppressWarnings({ "rawtypes" })
	protected Class<T> getDelegateClass() {
		if (persistentClass == null) {
			persistentClass = getGenericTypeArgument(this.getClass(), 0);
		}

		return persistentClass;
	}

	/**
	 * For ApplicationDAO, which extends GenericDAO<Application, Long>, the generic superclass has
	 * arguments Application and Long, and index 0 gives Application. If neither the class nor its
	 * direct superclass is parameterized, the cast throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private Class<T> getGenericTypeArgument(Class clazz, int idx) {
		Type type = clazz.getGenericSuperclass();
		ParameterizedType paramType;

		if (type instanceof ParameterizedType) {
			paramType = (ParameterizedType) type;
		} else {
			// Subclasse gerada (ex.: proxy) sem parâmetros: usa a superclasse dela
			paramType = (ParameterizedType) ((Class) type).getGenericSuperclass();
		}

		return (Class<T>) paramType.getActualTypeArguments()[idx];
	}

	public GenericDAO() {
		getDelegateClass();
	}

	/**
	 * Insere um novo item.
	 */
	@SuppressWarnings("unchecked")
	@Transactional
	public T persist(T object) {
		try {
			// Merge returns a managed copy, so the returned object, not the argument, is the one
			// tracked by the persistence context.
			T mergeResult = em.merge(object);
			em.persist(mergeResult);
			return mergeResult;
		}
		catch (OptimisticLockException e) {
			// A version conflict gets a message telling the user to reload and retry; any other
			// failure is wrapped unchanged.
			LOGGER.error("Erro persistindo objeto!", e);
			throw new ApplicationException("O registro foi modificado por outra requisição. Recarregue a página e tente novamente.", "Conflito em OptimisticLock detectado.");
		}
		catch (Exception e) {
			LOGGER.error("Erro persistindo objeto!", e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Remove um objeto da base de dados.
	 */
	@Transactional
	public void remove(T object) {
		try {
			// JPA remove needs a managed entity; for a detached one use mergeAndremove.
			em.remove(object);
		}
		catch (Exception e) {
			LOGGER.error("Erro removendo objeto!", e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Faz o merge do objeto e o remove da base de dados.
	 */
	@Transactional
	public void mergeAndremove(T object) {
		try {
			// Merging first attaches a possibly detached object so that remove accepts it.
			T entityToBeRemoved = em.merge(object);
			em.remove(entityToBeRemoved);
		}
		catch (Exception e) {
			LOGGER.error("Erro removendo objeto!", e);
			throw new ApplicationException(e);
		}
	}

	/**
	 * Retorna um item pela chave primaria.
	 */
	public T search(ID key) {
		// Returns null when no row has this key.
		return em.find(persistentClass, key);
	}

	/**
	 * Retorna todos os itens.
	 */
	public List<T> search() {
		return search(Boolean.valueOf(true));
	}

	/**
	 * Retorna todos os itens.
	 */
	public List<T> search(Boolean cacheable) {
		// cacheable must be non-null, since booleanValue is called on it.
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(persistentClass);
		Root<T> from = cq.from(persistentClass);

		TypedQuery<T> query = em.createQuery(cq.select(from));
		query.setHint("org.hibernate.cacheable", cacheable.booleanValue());

		return query.getResultList();
	}

	/**
	 * Consulta genérica de itens paginados.
	 */
	public FilterResult<T> search(FilterQuery filter) {
		return search(filter, Boolean.valueOf(true));
	}

	/**
	 * Consulta genérica de itens paginados.
	 */
	public FilterResult<T> search(FilterQuery filter, Boolean cacheable) {
		// The count and the page query each need their own root, because a predicate is bound to
		// the root it was built from, so the filter predicates are built twice.
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(persistentClass);
		CriteriaQuery<Long> cqCount = cb.createQuery(Long.class);
		Root<T> from = cq.from(persistentClass);
		Root<T> fromCount = cqCount.from(persistentClass);

		Predicate predicatesSch = filteredPredicates(filter, cb, from);
		Predicate predicatesCount = filteredPredicates(filter, cb, fromCount);
		cqCount.select(cb.count(fromCount)).where(predicatesCount);
		// The count covers every matching row regardless of paging, so callers get the total.
		Long count = em.createQuery(cqCount).getSingleResult();

		cq.select(from).where(predicatesSch).orderBy(filteredOrdering(filter, cb, from));
		TypedQuery<T> tq = em.createQuery(cq);
		// Pages are 1-based: page 3 with size 20 skips 40 rows and returns at most 20. If either
		// value is missing, all matching rows are returned.
		if (filter.getPagina() != null && filter.getTamanhoPagina() != null) {
			tq.setFirstResult((filter.getPagina() - 1) * filter.getTamanhoPagina());
			tq.setMaxResults(filter.getTamanhoPagina());
		}

		tq.setHint("org.hibernate.cacheable", cacheable.booleanValue());

		return new FilterResult<>(tq.getResultList(), count);
	}

	@SuppressWarnings({"rawtypes"})
	private Predicate filteredPredicates(FilterQuery filter, CriteriaBuilder cb, Root from) {
		// cb.conjunction() is always true, so with no expressions the query matches every row.
		Predicate predicate = cb.conjunction();

		for (IExpression<T> iExpression : filteredSearchExpressions(filter)) {
			predicate = cb.and(predicate, iExpression.expression(cb, from));
		}

		return predicate;
	}

	/**
	 * Default adds no conditions, so paginated search on a DAO that does not override this returns
	 * all rows.
	 */
	@SuppressWarnings({"rawtypes"})
	protected List<IExpression<T>> filteredSearchExpressions(FilterQuery filter) {
		return Collections.emptyList();
	}
	
	/**
	 * Orders are applied in the order the hook returns them, the first being the primary sort.
	 */
	@SuppressWarnings({"rawtypes"})
	private List<Order> filteredOrdering(FilterQuery filter, CriteriaBuilder cb, Root from) {
		List<Order> orderList = new ArrayList<>();

		List<BiFunction<CriteriaBuilder, Root<T>, Order>> exp = filteredOrderExpressions(filter);
		if (!exp.isEmpty()) {
			for (BiFunction<CriteriaBuilder, Root<T>, Order> order : exp) {
				orderList.add(order.apply(cb, from));
			}
		}

		return orderList;
	}

	/**
	 * Default gives no orders, leaving row order to the database.
	 */
	@SuppressWarnings("rawtypes")
	protected List<BiFunction<CriteriaBuilder, Root<T>, Order>> filteredOrderExpressions(FilterQuery filter) {
		return Collections.emptyList();
	}

	/**
	 * Permite a busca por expressões em uma lista de atributos.
	 */
	List<T> search(List<IExpression<T>> atributos) {
		return search(atributos, null);
	}

	/**
	 * Permite a busca por expressões em uma lista de atributos ordenando usando
	 * uma lista de Orders.
	 */
	List<T> search(List<IExpression<T>> atributos, List<BiFunction<CriteriaBuilder, Root<T>, Order>> orders) {
		// Expressions are ANDed in list order onto an always-true start; atributos must not be
		// null, while a null orders list means no ordering.
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> cq = cb.createQuery(persistentClass);
		Root<T> from = cq.from(persistentClass);

		Predicate predicate = cb.conjunction();
		for (IExpression<T> iExpression : atributos) {
			predicate = cb.and(predicate, iExpression.expression(cb, from));
		}

		List<Order> orderList = new ArrayList<>();
		if (orders != null) {
			for (BiFunction<CriteriaBuilder, Root<T>, Order> order : orders) {
				orderList.add(order.apply(cb, from));
			}
		}

		cq.select(from).where(predicate).orderBy(orderList);
		TypedQuery<T> query = em.createQuery(cq);
		query.setHint("org.hibernate.cacheable", true);

		return query.getResultList();
	}

	/**
	 * Permite a busca por expressões em uma lista de atributos retornando apenas
	 * colunas selecionadas.
	 */
	List<Tuple> searchColumns(List<BiFunction<CriteriaBuilder, Root<T>, Selection<?>>> columns,
			List<IExpression<T>> attributes
	) {
		return searchColumns(columns, attributes, null);
	}

	/**
	 * Permite a busca por expressões em uma lista de atributos retornando apenas
	 * colunas selecionadas e ordenando usando uma lista de Orders.
	 */
	List<Tuple> searchColumns(List<BiFunction<CriteriaBuilder, Root<T>, Selection<?>>> columns,
			List<IExpression<T>> attributes,
			List<BiFunction<CriteriaBuilder, Root<T>, Order>> orders
	) {
		// Each Tuple holds the selected columns in the order of the columns list, so callers read
		// them by position; attributes must not be null.
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<Tuple> cq = cb.createTupleQuery();
		Root<T> from = cq.from(persistentClass);

		List<Selection<?>> colsList = new ArrayList<>();
		if (columns != null ) {
			for (BiFunction<CriteriaBuilder, Root<T>, Selection<?>> col : columns) {
				colsList.add(col.apply(cb, from));
			}
		}

		Predicate predicate = cb.conjunction();
		for (IExpression<T> iExpression : attributes) {
			predicate = cb.and(predicate, iExpression.expression(cb, from));
		}

		List<Order> orderList = new ArrayList<>();
		if (orders != null) {
			for (BiFunction<CriteriaBuilder, Root<T>, Order> order : orders) {
				orderList.add(order.apply(cb, from));
			}
		}

		cq.multiselect(colsList).where(predicate).orderBy(orderList);
		TypedQuery<Tuple> query = em.createQuery(cq);
		query.setHint("org.hibernate.cacheable", true);

		return query.getResultList();
	}

	/**
	 * Conta registros conforme uma lista de expressões.
	 */
	Long count(List<IExpression<T>> atributos) {
		// Uses the same ANDed conditions as search but selects only the count; an empty list
		// counts every row.
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<Long> cqCount = cb.createQuery(Long.class);
		Root<T> fromCount = cqCount.from(persistentClass);

		Predicate predicate = cb.conjunction();
		for (IExpression<T> iExpression : atributos) {
			predicate = cb.and(predicate, iExpression.expression(cb, fromCount));
		}

		cqCount.select(cb.count(fromCount)).where(predicate);

		return em.createQuery(cqCount).getSingleResult();
	}

	/**
	 * JPA may return an unloaded reference here, so a missing row can surface as
	 * EntityNotFoundException on first access rather than at this call.
	 */
	public T findReferenceOnly(ID key) {
		return em.getReference(persistentClass, key);
	}

	/**
	 * Detached objects are no longer tracked, so later changes to them are not written back by the
	 * persistence context.
	 */
	public void detach(Collection<T> elements) {
		for (T t : elements) {
			detach(t);
		}
	}

	public void detach(T t) {
		em.detach(t);
	}
}
