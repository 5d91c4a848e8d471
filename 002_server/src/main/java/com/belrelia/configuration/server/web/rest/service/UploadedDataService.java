/*
 * REST resource at /uploadedData for data files, backed by DataBusiness. A POST stores the raw
 * body in a temporary directory and processes it before answering. A GET on search/filtered
 * returns one page of past uploads.
 */
package com.belrelia.configuration.server.web.rest.service;

import com.belrelia.configuration.server.business.DataBusiness;
import com.belrelia.configuration.server.entity.UploadedData;
import com.belrelia.configuration.server.entity.pagination.FilterQuery;
import com.belrelia.configuration.server.entity.pagination.FilterResult;
import com.belrelia.configuration.server.exception.ApplicationException;
import com.belrelia.configuration.server.web.rest.service.report.ResponseReport;
import com.belrelia.configuration.server.web.rest.service.response.ResponseMessage;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/** Envio de arquivos de dados e consulta dos envios. */
@Path("/uploadedData")
public class UploadedDataService
{
	@Inject
	private DataBusiness dataBusiness;

	/**
	 * The body is the data file itself; fileName is its original name.
	 */
	@POST
	@Consumes(MediaType.APPLICATION_OCTET_STREAM)
	@Produces(MediaType.APPLICATION_JSON)
	public Response upload(@QueryParam("fileName") String fileName, InputStream file)
	{
		try
		{
			// The stream is written out in full first, and whatever writeFileToTmpDir returns is
			// what processDataFile receives.
			this.dataBusiness.processDataFile(this.dataBusiness.writeFileToTmpDir(file, fileName));
		}
		catch (IOException e)
		{
			// Only IOException is wrapped. Other failures, including those from processing, leave
			// the method unchanged.
			throw new ApplicationException("Arquivo de dados não pôde ser recebido.", e);
		}
		// Processing runs within this request, so this report means the file was fully handled.
		return ResponseMessage.OK.build(new ResponseReport("Arquivo de dados processado."));
	}

	@GET
	@Path("/search/filtered")
	@Produces(MediaType.APPLICATION_JSON)
	public FilterResult<UploadedData> search(@QueryParam("pagination") FilterQuery filter)
	{
		return this.dataBusiness.search(filter);
	}
}
