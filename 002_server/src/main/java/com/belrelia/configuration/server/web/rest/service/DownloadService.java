/*
 * Serves byte buffers built by DataBusiness as file attachments under /donwload: a group's
 * parameters.xml, a schema.xsd, and a report.txt for uploaded data. Each handler passes a filled
 * ByteArrayOutputStream to download. That method wraps the buffer in a StreamingOutput, which the
 * container calls later to write the body, and sets the content-disposition and Content-Length
 * headers.
 */
package com.belrelia.configuration.server.web.rest.service;

import com.belrelia.configuration.server.business.DataBusiness;
import com.belrelia.configuration.server.exception.ApplicationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;

@Path("/donwload")
public class DownloadService
{
	@Inject
	DataBusiness uploadedDataBusiness;
	
	@GET
	@Path("/parameters/{id}")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response pushParameters( @PathParam("id") Long groupID )
	{
		return download(this.uploadedDataBusiness.pushParameters(groupID), "parameters.xml");
	}

	@GET
	@Path("/schema")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response pushSchema()
	{
		return download(this.uploadedDataBusiness.pushSchemaStream(), "schema.xsd");
	}

	@GET
	@Path("/report/{id}")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response pushReport( @PathParam("id") Long uploadedDataID )
	{
		return download(this.uploadedDataBusiness.pushReport(uploadedDataID), "report.txt");
	}

	private Response download(ByteArrayOutputStream out, String fileName)
	{
		// The size is taken before streaming so the header matches the bytes written; for example,
		// a 2048-byte buffer sends Content-Length 2048.
		Long outSize = new Long(out.size());

		StreamingOutput stream = new StreamingOutput()
		{
			@Override
			public void write(OutputStream output) throws IOException, ApplicationException
			{
				try
				{
					// Closing a ByteArrayOutputStream has no effect, so the close after the write
					// releases nothing.
					output.write(out.toByteArray());
					out.close();
				}
				catch (Exception e)
				{
					// Any failure while writing is wrapped in a WebApplicationException, which
					// defaults to status 500.
					throw new WebApplicationException(e);
				}
			}
		};
		
		return Response.ok(stream, MediaType.APPLICATION_OCTET_STREAM)
				.header("content-disposition", "attachment; filename=\"" + fileName + "\"")
				.header("Content-Length", outSize)
				.build();
	}
}
