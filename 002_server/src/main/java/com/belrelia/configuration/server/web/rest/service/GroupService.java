/*
 * REST resource under /group that works on Group entities through GroupBusiness. It supports
 * listing, lookup by id, counting linked applications, a flat filtered search, a filtered search
 * limited to a group's subtree, cloning, saving, and looking up an ApplicationType by id. Each
 * handler makes exactly one business call, except searchList, which first resolves the child tree
 * and then runs the filtered search over it.
 */
package com.belrelia.configuration.server.web.rest.service;

import com.belrelia.configuration.server.business.GroupBusiness;
import com.belrelia.configuration.server.entity.ApplicationType;
import com.belrelia.configuration.server.entity.Group;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;
import com.belrelia.configuration.server.entity.pagination.FilterResult;
import com.belrelia.configuration.server.web.rest.service.report.ResponseReport;
import com.belrelia.configuration.server.web.rest.service.response.ResponseMessage;

import java.util.List;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/group")
public class GroupService {

    @Inject
    private GroupBusiness groupBusiness;

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public List<Group> getAll() {
        return this.groupBusiness.search();
    }

    @GET
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Group getById(@PathParam("id") Long id) {
        return this.groupBusiness.search(id);
    }

    /**
     * The count is wrapped in a single-element array, so the JSON body is an array such as [3]
     * instead of a bare number.
     */
    @GET
    @Path("/count/linkedApps/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Long[] countLinkedApps(@PathParam("id") Long id) {
        return new Long[]{this.groupBusiness.countLinkedApp(id)};
    }

    /**
     * Unlike searchList, this search has no hierarchy restriction; the pagination query parameter
     * is passed as given.
     */
    @GET
    @Path("/search/filtered")
    @Produces(MediaType.APPLICATION_JSON)
    public FilterResult<Group> search(@QueryParam("pagination") FilterQuery filter) {
        return this.groupBusiness.search(filter);
    }

    @GET
    @Path("/searchHierarchy/filtered")
    @Produces(MediaType.APPLICATION_JSON)
    public FilterResult<Group> searchList(@QueryParam("pagination") FilterQuery filter) {
        // The filter must hold "group.id" as a numeric String. A missing or non-numeric value
        // fails the request. Results are limited to that group's child tree.
        return this.groupBusiness.searchList(filter,
                this.groupBusiness.searchChildrenGroupTree(
                        new Long(filter.getFiltro().get("group.id"))
                )
        );
    }

    @POST
    @Path("/clone")
    @Produces(MediaType.APPLICATION_JSON)
    public Response clone(Group groupToCloneWith) {
        // cloneGroup returns the newly created group, which is sent back inside the report along
        // with the message; persist sends only the message.
        Group g = this.groupBusiness.cloneGroup(groupToCloneWith);
        return ResponseMessage.OK.build(new ResponseReport(g, "Novo grupo criado."));
    }

    /**
     * Persiste um grupo ou cria uma nova instância do mesmo.
     *
     * @param group {@link Group}.
     * @return {@link Response} mensagem de sucesso.
     */
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    public Response persist(Group group) {
        this.groupBusiness.persist(group);
        return ResponseMessage.OK.build(new ResponseReport("Grupo salvo."));
    }

    @GET
    @Path("/searchApplicationType/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public ApplicationType searchApplicationType(@PathParam("id") Long id) {
        return this.groupBusiness.searchApplicationType(id);
    }
}
