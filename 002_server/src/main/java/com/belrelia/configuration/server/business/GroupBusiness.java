/*
 * Manages groups that form a tree through their super group. The recursive methods walk down from
 * a group. At each level they take the groups returned by partialSearchChildrenGroupTree, together
 * with the applications ApplicationBusiness finds for that node, and they walk up to the root to
 * find the application type. searchList filters, sorts and pages a list held in memory. persist
 * normalizes the super group, type and names, and cloneGroup copies a group and then its parameter
 * values through ParameterValueBusiness.
 */
package com.belrelia.configuration.server.business;

import com.belrelia.configuration.server.dao.GenericDAO;
import com.belrelia.configuration.server.dao.GroupDAO;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.ApplicationType;
import com.belrelia.configuration.server.entity.Group;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;
import com.belrelia.configuration.server.entity.pagination.FilterResult;
import com.belrelia.configuration.server.exception.ViolationApplicationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.transaction.Transactional;

@ApplicationScoped
public class GroupBusiness extends DelegateCrud<Group, Long, GenericDAO<Group, Long>> {

    @Inject
    private GroupDAO dao;

    @Inject
    private ApplicationBusiness applicationBusiness;

    @Inject
    private ParameterValueBusiness parameterValueBusiness;

    public Group searchByUK(String name, String domain) {
        return dao.searchByUK(name, domain);
    }

    public List<Group> searchByChain(String chain) {
        return dao.searchByChain(chain);
    }

    /**
     * Gathers the group's own applications first, then recurses into each group the DAO returns
     * for it, in DAO order. For example, 3 own applications plus two children holding 1 and 2 give
     * a list of 6.
     */
    public List<Application> searchLinkedApplications(Long id) {
        List<Application> retorno = new ArrayList<Application>();

        Group g = search(id);
        List<Group> groups = dao.partialSearchChildrenGroupTree(g);

        retorno.addAll(applicationBusiness.searchByGroupId(id));
        for (Group group : groups) {
            retorno.addAll(searchLinkedApplications(group.getId()));
        }

        return retorno;
    }

    /**
     * Climbs super groups to the root and returns the root's type. persist clears the type on
     * every group that has a super group, so only roots carry one.
     */
    public ApplicationType searchApplicationType(Long id) {
        ApplicationType ret;
        Group group = search(id);
        if (group.getSuperGroup() != null) {
            ret = searchApplicationType(group.getSuperGroup().getId());
        }
        else {
            ret = group.getApplicationType();
        }
        return ret;
    }

    /**
     * Returns every group below the given one but not the group itself. The direct children come
     * first, then each child's subtree in turn.
     */
    public List<Group> searchChildrenGroupTree(Long id) {
        List<Group> retorno = new ArrayList<Group>();

        Group g = search(id);
        List<Group> children = dao.partialSearchChildrenGroupTree(g);

        retorno.addAll(children);
        for (Group group : children) {
            retorno.addAll(searchChildrenGroupTree(group.getId()));
        }

        return retorno;
    }

    /**
     * Same walk as searchLinkedApplications, but it adds up the DAO counts instead of building
     * lists: the group's own count plus the count below each child.
     */
    public Long countLinkedApp(Long id) {
        Long retorno = 0L;
        Group g = search(id);
        List<Group> groups = dao.partialSearchChildrenGroupTree(g);

        retorno += applicationBusiness.countAppByGroupId(id);
        for (Group group : groups) {
            retorno += countLinkedApp(group.getId());
        }

        return retorno;
    }

    /**
     * Works only on groupsList in memory, not on the database. The total in the result is the size
     * of groupsList before filtering, not the number of groups matched.
     */
    public FilterResult<Group> searchList(FilterQuery filter, List<Group> groupsList) {
        List<Group> groups = Collections.emptyList();

        List<List<Group>> filters = new ArrayList<>();

        for (Map.Entry<String, String> entry : filter.getFiltro().entrySet()) {
            String valor = entry.getValue();
            // Each filter key starting with group.textSearch adds one list of the groups whose
            // name or domain contains the value, ignoring case. A null name or domain throws
            // NullPointerException.
            if (entry.getKey().startsWith("group.textSearch")) {
                filters.add(groupsList.parallelStream()
                        .filter(g -> g.getName().toUpperCase().contains(valor.toUpperCase()) || g.getDomain().toUpperCase().contains(valor.toUpperCase()))
                        .collect(Collectors.toList()));
            }
        }

        // intersection of all text-search results, accumulated into the first one; without any,
        // every group
        groups = filters.stream().collect(() -> filters.isEmpty() ? new ArrayList<>(groupsList) : filters.get(0), List::retainAll, List::retainAll);

        // Only the key group.name is honoured, and any value other than desc (ignoring case) sorts
        // ascending. The sort works in place on the first filter list or on a copy, never on
        // groupsList itself.
        for (Map.Entry<String, String> entry : filter.getOrdenacao().entrySet()) {
            String valor = entry.getValue();
            switch (entry.getKey()) {
                case "group.name":
                    groups.sort((g1, g2) -> {
                        if ("desc".equalsIgnoreCase(valor)) {
                            return g2.getName().compareTo(g1.getName());
                        }
                        else {
                            return g1.getName().compareTo(g2.getName());
                        }
                    });
                    break;
            }
        }

        // Pages are 1-based: page 3 of size 10 takes subList(20, 30), with the end clipped to the
        // list size. Past the end, the start is clipped too and the page is empty.
        if (filter.getPagina() != null && filter.getTamanhoPagina() != null) {
            int indiceInicial = (filter.getPagina() - 1) * filter.getTamanhoPagina();
            int indiceFinal = filter.getPagina() * filter.getTamanhoPagina();
            indiceFinal = indiceFinal > groups.size() ? groups.size() : indiceFinal;
            indiceInicial = indiceInicial > indiceFinal ? indiceFinal : indiceInicial;

            // subList returns a view backed by the sorted list, not a new list.
            groups = groups.subList(indiceInicial, indiceFinal);
        }

        return new FilterResult<>(groups, groupsList.size());
    }

    @Override
    public Group persist(Group group) {
        Group persisted;

        // The assignment inside the condition loads the stored copy only when an id is given. A
        // stored group with fromAppSchema set is rejected, while a new group is never checked.
        if (group.getId() != null && (persisted = search(group.getId())) != null && persisted.isFromAppSchema()) {
            throw new ViolationApplicationException("Grupos coletados não podem ser alterados.");
        }

        // A super group object without an id is dropped, which makes the group a root.
        if (group.getSuperGroup() != null && group.getSuperGroup().getId() == null) {
            group.setSuperGroup(null);
        }
        // Only roots keep an application type; a child gets its type from searchApplicationType
        // walking up the tree.
        if (group.getApplicationType() != null && group.getSuperGroup() != null) {
            group.setApplicationType(null);
        }

        // Names and domains are stored upper case, and either one being null throws
        // NullPointerException.
        group.setName(group.getName().toUpperCase());
        group.setDomain(group.getDomain().toUpperCase());
        return super.persist(group);
    }

    @Transactional
    public Group cloneGroup(Group groupToCloneWith) {
        Group g = search(groupToCloneWith.getId());

        dao.detach(g);
        g.setId(null);
        g.setVersion(null);
        g.setName(groupToCloneWith.getName());
        g.setDomain(groupToCloneWith.getDomain());
        // The copy is never marked as collected, so persist will later accept changes to it.
        g.setFromAppSchema(false);
        g = persist(g);

        parameterValueBusiness.cloneBetweeGroups(groupToCloneWith.getId(), g);

        return g;
    }

    @Override
    protected GenericDAO<Group, Long> getDelegate() {
        return dao;
    }

}
