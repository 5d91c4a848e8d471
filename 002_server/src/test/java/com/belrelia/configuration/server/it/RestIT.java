/*
 * Exercises the REST resources on the data of the sample file: reads, searches, saves, clones,
 * removals and validation refusals. Entities are found by name through named, which scans the full
 * listing of a resource. Filtered searches send a JSON object with filtro, ordenacao, pagina and
 * tamanhoPagina through Server.filtered, and refusals are checked with assertViolation. The tests
 * change server data that other test classes also read, so parameterValueSavedOnlyInsideItsDomain
 * puts back the printer value it changes.
 */
package com.belrelia.configuration.server.it;

import static com.belrelia.configuration.server.it.Server.filtered;
import static com.belrelia.configuration.server.it.Server.get;
import static com.belrelia.configuration.server.it.Server.getJson;
import static com.belrelia.configuration.server.it.Server.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The REST resources under /appConfiguration, on the data of the sample file.
 */
public class RestIT
{
	@BeforeClass
	public static void data() throws IOException
	{
		Server.ensureData();
	}

	/**
	 * Also used by the other test classes. The name must match exactly, and stored group names are
	 * upper case, as the REST-NOVO lookup shows.
	 */
	static JsonNode groupNamed(String name) throws IOException
	{
		return named("/group", name);
	}

	/**
	 * Returns the first entity whose name equals name, or null when none does; callers that use
	 * the result straight away fail with a NullPointerException on a missing name.
	 */
	static JsonNode named(String resource, String name) throws IOException
	{
		for (JsonNode entity : getJson(resource))
		{
			if (entity.get("name").asText().equals(name))
			{
				return entity;
			}
		}
		return null;
	}

	/**
	 * A validation refusal is a 400 with the validation-exception header set to true and a JSON
	 * array whose first element carries the message. The body serves as the assertion message, so
	 * a failure shows what came back.
	 */
	private static void assertViolation(Server.Answer answer, String message) throws IOException
	{
		assertEquals(answer.body, 400, answer.status);
		assertEquals("true", answer.validationHeader);
		assertEquals(message, answer.json().get(0).get("message").asText());
	}

	@Test
	public void applicationTypesListAndById() throws IOException
	{
		JsonNode type = getJson("/applicationType").get(0);
		assertEquals("PDV", type.get("name").asText());
		assertEquals("LOJA, CAIXA", type.get("attributesStr").asText());
		// Message settings come from the data file: 3 retries.
		assertEquals(3, type.get("messageConfig").get("maxRetries").asInt());
		assertEquals("PDV", getJson("/applicationType/" + type.get("id").asLong()).get("name").asText());
	}

	@Test
	public void groupQueries() throws IOException
	{
		long root = groupNamed("LOJAS").get("id").asLong();
		long child = groupNamed("LOJA-1").get("id").asLong();
		assertEquals("LOJAS", getJson("/group/" + child).get("superGroup").get("name").asText());
		assertEquals("PDV", getJson("/group/searchApplicationType/" + child).get("name").asText());
		// The linked-apps count answers an array whose first element is the number of applications
		// in the group.
		assertEquals(getJson("/application/group/" + child).size(), getJson("/group/count/linkedApps/" + child).get(0).asInt());

		// The filter is lower case yet matches LOJA-1 in BR, so this search ignores case; exactly
		// one group matches.
		JsonNode found = filtered("/group/search/filtered", "{\"filtro\":{\"group.name\":\"loja-1\",\"group.domain\":\"br\"},\"pagina\":1,\"tamanhoPagina\":10}").json();
		assertEquals(1, found.get("totalFilter").asInt());
		assertEquals(child, found.get("result").get(0).get("id").asLong());

		// Hierarchy search under the root with a text search, sorted by name descending; LOJA-1 is
		// expected first.
		JsonNode tree = filtered("/group/searchHierarchy/filtered", "{\"filtro\":{\"group.id\":\"" + root + "\",\"group.textSearch\":\"loja-1\"},\"ordenacao\":{\"group.name\":\"desc\"},\"pagina\":1,\"tamanhoPagina\":10}").json();
		assertEquals("LOJA-1", tree.get("result").get(0).get("name").asText());
		// Without a text search the whole tree comes back; past the last page, none of it.
		String hierarchy = "{\"filtro\":{\"group.id\":\"" + root + "\"},\"pagina\":%d,\"tamanhoPagina\":10}";
		JsonNode all = filtered("/group/searchHierarchy/filtered", String.format(hierarchy, 1)).json();
		assertTrue(all.get("result").size() >= 1);
		// Equality holds only while the whole tree fits on one page of 10.
		assertEquals(all.get("totalFilter").asInt(), all.get("result").size());
		// Page 5 of size 10 starts at entry 41, past the end of the tree, so it is empty.
		assertEquals(0, filtered("/group/searchHierarchy/filtered", String.format(hierarchy, 5)).json().get("result").size());
	}

	@Test
	public void groupSaveCloneAndCollectedGroupRefused() throws IOException
	{
		// Sent in lower case and found as REST-NOVO, so the server stores the name upper case; a
		// group saved through REST is not fromAppSchema.
		ObjectNode group = Server.JSON.createObjectNode().put("name", "rest-novo").put("domain", "br");
		assertEquals(200, post("/group", group).status);
		assertEquals(Boolean.FALSE, groupNamed("REST-NOVO").get("fromAppSchema").asBoolean());

		JsonNode child = groupNamed("LOJA-1");
		// The clone answer wraps the new group in dado. The clone carries the source's parameter
		// values, so its export contains Loja Um.
		JsonNode clone = post("/group/clone", Server.JSON.createObjectNode().put("id", child.get("id").asLong()).put("name", "rest-clone").put("domain", "br")).json().get("dado");
		assertEquals("REST-CLONE", clone.get("name").asText());
		String export = get("/donwload/parameters/" + clone.get("id").asLong()).body;
		assertTrue(export, export.contains("<value>Loja Um</value>"));

		// Posting LOJA-1 back, even unchanged, is refused with a validation error.
		assertViolation(post("/group", child), "Grupos coletados não podem ser alterados.");
	}

	@Test
	public void applicationsSaveSearchAndRemove() throws IOException
	{
		JsonNode app = named("/application", "pdv-1-1");
		assertEquals("pdv-1-1", getJson("/application/" + app.get("id").asLong()).get("name").asText());
		long typeId = app.get("appType").get("id").asLong();
		long loja = app.get("applicationKey").get(0).get("keyAttribute").get("id").asLong();

		// Dropping the ids and the version makes the post create a new application instead of
		// updating pdv-1-1, and the first key value of 77 keeps its key apart from the original's.
		ObjectNode other = app.deepCopy();
		other.remove("id");
		other.remove("version");
		other.put("name", "rest-app");
		other.set("appVersion", Server.JSON.createObjectNode().put("versionStr", "1.2"));
		((ObjectNode) other.get("applicationKey").get(0)).put("value", "77").remove("id");
		((ObjectNode) other.get("applicationKey").get(1)).remove("id");
		assertEquals(200, post("/application", other).status);

		// The key filter names the key attribute by its id after #, and %s takes the key value
		// searched for.
		String byKey = "{\"filtro\":{\"appType.id\":\"" + typeId + "\",\"applicationKey.keyAttribute.id#" + loja + "\":\"%s\"}}";
		JsonNode found = filtered("/application/search/key", String.format(byKey, "77")).json().get("result").get(0);
		assertEquals("rest-app", found.get("name").asText());
		assertEquals("1.2", found.get("appVersion").get("versionStr").asText());
		assertTrue(getJson("/application/group/" + app.get("group").get("id").asLong()).size() >= 2);
		assertTrue(filtered("/application/search/filtered", "{\"filtro\":{\"appType.id\":\"" + typeId + "\"}}").json().get("totalFilter").asInt() >= 2);
		// A key search must match exactly one application: none, with 404 as the value, and
		// several, with only the type given, are both refused.
		assertViolation(filtered("/application/search/key", String.format(byKey, "404")), "A consulta não retornou uma aplicação.");
		assertViolation(filtered("/application/search/key", "{\"filtro\":{\"appType.id\":\"" + typeId + "\"}}"), "A consulta não especifica apenas uma aplicação.");
		// Posting the same copy again is refused because its key is taken.
		assertViolation(post("/application", other), "Já existe uma aplicação com a chave passada.");

		// After removal the same key search finds nothing.
		assertEquals(200, post("/application/remover", found).status);
		assertViolation(filtered("/application/search/key", String.format(byKey, "77")), "A consulta não retornou uma aplicação.");
	}

	/**
	 * filter continues the JSON opened here and must close both the filtro object and the outer
	 * object. language, when not null, is sent as Accept-Language.
	 */
	private static JsonNode values(long app, String filter, String language) throws IOException
	{
		Server.Answer answer = filtered("/parameterValue/search/filtered", "{\"filtro\":{\"app.id\":\"" + app + "\"," + filter, language);
		assertEquals(answer.body, 200, answer.status);
		return answer.json();
	}

	@Test
	public void parameterValuesOfAnApplicationPagedAndInTheRequestLanguage() throws IOException
	{
		long app = named("/application", "pdv-1-1").get("id").asLong();
		// Page size 1, sorted by description ascending: the first venda value comes back, and
		// totalFilter still counts every match, as the unpaged search below confirms.
		JsonNode page = values(app, "\"category\":\"venda\"},\"ordenacao\":{\"parameterDefinition.description\":\"asc\"},\"pagina\":1,\"tamanhoPagina\":1}", null);
		assertEquals(1, page.get("result").size());
		assertEquals("Desconto máximo em porcentagem", page.get("result").get(0).get("parameterDefinition").get("description").asText());
		assertEquals(values(app, "\"category\":\"venda\"}}", null).get("result").size(), page.get("totalFilter").asInt());
		assertTrue(page.get("totalFilter").asInt() > 1);

		String loja = "\"parameterDefinition.fqdn\":\"pdv.loja.nome\"}}";
		assertEquals("Nome da loja", values(app, loja, null).get("result").get(0).get("parameterDefinition").get("description").asText());
		// The same definition comes back with its English description when the request asks for
		// en-US.
		assertEquals("Store name", values(app, loja, "en-US").get("result").get(0).get("parameterDefinition").get("description").asText());
		// A hidden empty text shows as empty.
		assertEquals("", values(app, "\"parameterDefinition.fqdn\":\"pdv.loja.senha\"}}", null).get("result").get(0).get("presentationValue").asText());
	}

	@Test
	public void parameterValueSavedOnlyInsideItsDomain() throws IOException
	{
		String printer = "\"parameterDefinition.fqdn\":\"pdv.impressora.modelo\"}}";
		long app = named("/application", "pdv-1-1").get("id").asLong();
		// The search result is posted back with only value changed, so the save updates the same
		// record.
		ObjectNode value = (ObjectNode) values(app, printer, null).get("result").get(0);
		assertEquals(200, post("/parameterValue", value.put("value", "BEMATECH")).status);
		value = (ObjectNode) values(app, printer, null).get("result").get(0);
		assertEquals("BEMATECH", value.get("rawValue").asText());

		// A value outside the domain list is refused, and the stored raw value stays BEMATECH.
		assertViolation(post("/parameterValue", value.put("value", "XPTO")), "Valor da alteração está fora do domínio do parâmetro: EPSON,BEMATECH,ELGIN");
		value = (ObjectNode) values(app, printer, null).get("result").get(0);
		assertEquals("BEMATECH", value.get("rawValue").asText());
		// The other tests and the client tests read EPSON.
		assertEquals(200, post("/parameterValue", value.put("value", "EPSON")).status);
	}

	@Test
	public void applicationExceptionIsAJsonReport() throws IOException
	{
		// 999999 is expected to match no upload. The failure comes back as a 500 with a JSON body
		// holding the message.
		Server.Answer answer = get("/donwload/report/999999");
		assertEquals(500, answer.status);
		assertEquals("Erro ao criar Esquema de dados.", answer.json().get("message").asText());
	}
}
