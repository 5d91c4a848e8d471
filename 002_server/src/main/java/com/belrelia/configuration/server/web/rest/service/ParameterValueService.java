/*
 * REST resource at /parameterValue that passes requests to ParameterValueBusiness. A GET on
 * search/filtered returns one page of values, and a POST saves one value read from the request
 * body.
 */
package com.belrelia.configuration.server.web.rest.service;

import com.belrelia.configuration.server.business.ParameterValueBusiness;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;
import com.belrelia.configuration.server.entity.pagination.FilterResult;
import com.belrelia.configuration.server.entity.value.ParameterValue;
import com.belrelia.configuration.server.web.rest.service.report.ResponseReport;
import com.belrelia.configuration.server.web.rest.service.response.ResponseMessage;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/parameterValue")
public class ParameterValueService {

    @Inject
    private ParameterValueBusiness parameterValueBusiness;

    @GET
    @Path("/search/filtered")
    @Produces(MediaType.APPLICATION_JSON)
    public FilterResult<ParameterValue> search(@QueryParam("pagination") FilterQuery filter) {
        return this.parameterValueBusiness.searchHierachicalParamValues(filter);
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    public Response persist(ParameterValue parameterValue) {
        this.parameterValueBusiness.persist(parameterValue);
        // Reached only if persist returns normally; any exception from it skips this response.
        return ResponseMessage.OK.build(new ResponseReport("Valor do parâmetro salvo."));
    }
}
