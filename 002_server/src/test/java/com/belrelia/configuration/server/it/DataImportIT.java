/*
 * Checks the import of the sample data file against the running server: what the upload created,
 * that the served schema accepts the file, that a broken file is refused without changes, and how
 * a second upload is reported. Tests read the file from the classpath, may edit its text, upload
 * it through Server.upload, and inspect the result through REST listings and the report and
 * parameter downloads. Every test relies on ensureData having loaded the file first.
 */
package com.belrelia.configuration.server.it;

import static com.belrelia.configuration.server.it.Server.filtered;
import static com.belrelia.configuration.server.it.Server.get;
import static com.belrelia.configuration.server.it.Server.getJson;
import static com.belrelia.configuration.server.it.Server.resource;
import static com.belrelia.configuration.server.it.Server.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.SAXException;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Upload of data files through /uploadedData and the schema, report and parameter downloads.
 */
public class DataImportIT
{
	@BeforeClass
	public static void data() throws IOException
	{
		Server.ensureData();
	}

	private static String dataFile() throws IOException
	{
		// Reads the file as UTF-8 text, so tests can edit it with String.replace before uploading.
		return new String(resource("data.xml"), StandardCharsets.UTF_8);
	}

	private static Server.Answer uploadText(String text) throws IOException
	{
		return upload("data.xml", text.getBytes(StandardCharsets.UTF_8));
	}

	private static String lastReport() throws IOException
	{
		// Page 1 with page size 1 and an empty filter; the single result is expected to be the
		// data.xml just uploaded, and its id selects the report.
		JsonNode uploads = filtered("/uploadedData/search/filtered", "{\"filtro\":{},\"pagina\":1,\"tamanhoPagina\":1}").json();
		assertEquals("data.xml", uploads.get("result").get(0).get("originalFileName").asText());
		return get("/donwload/report/" + uploads.get("result").get(0).get("id").asLong()).body;
	}

	@Test
	public void uploadFillsTypeGroupsApplicationAndValues() throws IOException
	{
		JsonNode type = getJson("/applicationType").get(0);
		// The type keeps its key attributes as one comma-separated string, and its message
		// settings come from the file.
		assertEquals("LOJA, CAIXA", type.get("attributesStr").asText());
		assertEquals(10, type.get("messageConfig").get("timeToLiveMinutes").asInt());
		JsonNode child = RestIT.groupNamed("LOJA-1");
		assertEquals("LOJAS", child.get("superGroup").get("name").asText());
		assertEquals("PDV", RestIT.groupNamed("LOJAS").get("applicationType").get("name").asText());
		JsonNode app = getJson("/application/group/" + child.get("id").asLong()).get(0);
		assertEquals("pdv-1-1", app.get("name").asText());
		assertEquals(2, app.get("applicationKey").size());

		// The export of LOJA-1 is XML text, and the checks are substring matches on whole
		// elements, so a formatting change in the export breaks them.
		String export = get("/donwload/parameters/" + child.get("id").asLong()).body;
		for (String expected : new String[] { "<value>Rede</value>", "<value>Loja Um</value>", "<value>300</value>", "<value>true</value>",
		        "<domain>EPSON,BEMATECH,ELGIN</domain>", "<begin>2.0</begin>", "<temporal-rule>", "<value>2026-12-01T08:00:00",
		        "<locale>es</locale>", "<required>false</required>" })
		{
			assertTrue(expected + " in " + export, export.contains(expected));
		}
	}

	@Test
	public void schemaDownloadValidatesTheDataFile() throws IOException, SAXException
	{
		// Validation with the JDK XML Schema factory throws a SAXException, failing the test, when
		// the file does not match the served schema.
		byte[] schema = get("/donwload/schema").body.getBytes(StandardCharsets.UTF_8);
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new StreamSource(new ByteArrayInputStream(schema))).newValidator()
		        .validate(new StreamSource(new ByteArrayInputStream(resource("data.xml"))));
	}

	@Test
	public void invalidFileIsRefusedWithLineAndColumnAndChangesNothing() throws IOException
	{
		int groups = getJson("/group").size();
		// Removing a category element makes the file invalid. The renamed value shows whether
		// anything was written before the check failed.
		Server.Answer answer = uploadText(dataFile().replace("<category>geral</category>", "").replace("Rede", "Outra Rede"));
		assertEquals(500, answer.status);
		String message = answer.json().get("message").asText();
		assertTrue(message, message.startsWith("O arquivo de dados foi considerado inválido") && message.contains("[Line:") && message.contains("Column:"));
		// The group count and the LOJAS value Rede must both be as they were before the refused
		// upload.
		assertEquals(groups, getJson("/group").size());
		assertTrue(get("/donwload/parameters/" + RestIT.groupNamed("LOJAS").get("id").asLong()).body.contains("<value>Rede</value>"));
	}

	@Test
	public void uploadAgainReportsExistingAndForceChangesTheValue() throws IOException
	{
		// Uploading the unchanged file again reports the type with its keys but saves nothing. A
		// parameter the server does not know is listed with its status.
		assertEquals(200, uploadText(dataFile()).status);
		String report = lastReport();
		assertTrue(report, report.contains("[ PDV, keys:[ loja, caixa] ]") && !report.contains("SALVO NO BANCO"));
		assertTrue(report, report.contains("\"pdv.parametro.inexistente\"") && report.contains("STATUS: INEXISTENTE"));

		// The search text must match the file exactly, with a newline and three tabs; if it does
		// not, nothing is replaced and the asserts below fail. The force element makes the import
		// replace the stored 12.5 with 15.5.
		String forced = dataFile().replace("<category>venda</category>\n\t\t\t<value>12.5</value>", "<force>true</force><category>venda</category><value>15.5</value>");
		assertEquals(200, uploadText(forced).status);
		report = lastReport();
		assertTrue(report, report.contains("[ pdv.venda.desconto.maximo, value: 15.5, group: [ LOJA-1 - BR") && report.contains("STATUS: VALOR ALTERADO"));
		String export = get("/donwload/parameters/" + RestIT.groupNamed("LOJA-1").get("id").asLong()).body;
		assertTrue(export, export.contains("<value>15.5</value>") && !export.contains("<value>12.5</value>"));
	}
}
