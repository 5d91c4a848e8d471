/*
 * Drives the configuration client library from inside the test JVM against the running server.
 * Each test builds a ConfigInfo with config, starts the client with ConfigurationClient.init and a
 * Collector callback, and reads what the client delivers through Collector.next. setUp first makes
 * sure the sample data is loaded and hands LOCAL_PORT to the messaging layer. config stores the
 * same port as the local port of every ConfigInfo, so server pushes reach this JVM. Failures are
 * judged by the message of the innermost cause. Server pushes are triggered through the REST
 * helpers in Server and RestIT, and later steps read the current client through
 * ConfigurationClient.getInstance.
 */
package com.belrelia.configuration.server.it;

import static com.belrelia.configuration.server.it.Server.getJson;
import static com.belrelia.configuration.server.it.Server.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrelia.configuration.client.ConfigInfo;
import com.belrelia.configuration.client.ConfigurationClient;
import com.belrelia.configuration.client.entity.ClientValueDTO;
import com.belrelia.configuration.client.exception.ConfigurationServiceException;
import com.belrelia.configuration.client.messaging.AsyncParameterConfigurationRequest;
import com.belrelia.configuration.client.messaging.ConfigurationOperation;
import com.belrelia.configuration.client.messaging.GroupSearchSettings;
import com.belrelia.configuration.client.util.Consumer;
import com.belrelia.messaging.MessagingException;
import com.belrelia.messaging.MessagingService;
import com.csi.services.communication.messaging.ControladorDeMensagens;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The client library embedded in this test JVM, talking to the deployed server over messaging.
 */
public class ClientIT
{
	/**
	 * Port this JVM listens on for messages. setUp gives it to the messaging layer and config
	 * stores it as the local port, so the two must agree for pushes to arrive.
	 */
	private static final int LOCAL_PORT = 7071;

	/** Keeps each list of values that the client hands to its callback. */
	private static final class Collector implements Consumer<List<ClientValueDTO<?>>>
	{
		/**
		 * Unbounded queue, so add in the client's callback never blocks or fails while a test
		 * waits in poll.
		 */
		private final BlockingQueue<List<ClientValueDTO<?>>> received = new LinkedBlockingQueue<>();

		/**
		 * Called by the client library once per delivery; each list is queued whole, so one next
		 * call consumes exactly one delivery.
		 */
		@Override
		public void accept(List<ClientValueDTO<?>> parameters)
		{
			received.add(parameters);
		}

		/** The next list as fqdn to value; each fqdn comes once, from the nearest group. */
		Map<String, Object> next() throws InterruptedException
		{
			// Waits up to 20 seconds; a timeout returns null, which fails on the assert below
			// instead of hanging the test.
			List<ClientValueDTO<?>> parameters = received.poll(20, TimeUnit.SECONDS);
			assertNotNull("nenhum parâmetro recebido", parameters);
			Map<String, Object> values = new HashMap<>();
			parameters.forEach(p -> values.put(p.getFqdn(), p.getValue()));
			// A repeated fqdn collapses into one map entry, so the sizes differ: three entries
			// with two distinct fqdns give 3 against 2 and fail.
			assertEquals("fqdn repetido em " + values, parameters.size(), values.size());
			return values;
		}

		/**
		 * Fails if any further delivery arrives within 1.5 seconds; used to show that an answer or
		 * push was ignored.
		 */
		void assertNothingMore() throws InterruptedException
		{
			assertNull(received.poll(1500, TimeUnit.MILLISECONDS));
		}
	}

	@BeforeClass
	public static void setUp() throws IOException
	{
		// Uploads the sample data if the server has none, so the values asserted below exist.
		Server.ensureData();
		Properties settings = new Properties();
		// Must run before any client is created: the passive init in initFormsAndDestinations gets
		// its local port only from these settings.
		settings.setProperty("identServicoLocal", String.valueOf(LOCAL_PORT));
		ControladorDeMensagens.configurar(settings);
	}

	/**
	 * Builds the ConfigInfo of a PDV application keyed by loja then caixa and named from both, so
	 * loja 1 and caixa 2 give pdv-1-2. The LinkedHashMap keeps the key order loja, caixa.
	 */
	private static ConfigInfo config(String loja, String caixa, String group, String version)
	{
		Map<String, String> key = new LinkedHashMap<>();
		key.put("loja", loja);
		key.put("caixa", caixa);
		ConfigInfo config = new ConfigInfo();
		config.setApplicationType("PDV");
		config.setApplicationKey(key);
		config.setApplicationName("pdv-" + loja + "-" + caixa);
		config.setGroupName(group);
		config.setGroupDomainName("BR");
		config.setServerAddress(Server.MESSAGING_HOST);
		config.setServerPort(Server.MESSAGING_PORT);
		config.setLocalAddress("127.0.0.1");
		config.setLocalPort(LOCAL_PORT);
		config.setVersion(version);
		return config;
	}

	/**
	 * Starts a client for config with a fresh Collector, requests a delta with a null reference
	 * date, a 20000 ms timeout and the given group search settings, then blocks for the first
	 * delivered list.
	 */
	private static Map<String, Object> fetch(ConfigInfo config, GroupSearchSettings settings) throws InterruptedException
	{
		Collector collector = new Collector();
		ConfigurationClient.init(config, collector).requestDeltaParamValueUpdate(config, null, 20000L, settings);
		return collector.next();
	}

	/**
	 * Expects fetch to throw and compares serverMessage with the message of the innermost cause.
	 * If fetch returns, fail throws an AssertionError, which the catch below does not take, so the
	 * test fails.
	 */
	private static void assertFetchFails(ConfigInfo config, GroupSearchSettings settings, String serverMessage)
	{
		try
		{
			fetch(config, settings);
			fail("esperava: " + serverMessage);
		}
		catch (ConfigurationServiceException | InterruptedException e)
		{
			// Walks down to the root cause; the wrapping exceptions carry their own messages, so
			// only the last one is compared.
			Throwable cause = e;
			while (cause.getCause() != null)
			{
				cause = cause.getCause();
			}
			assertEquals(serverMessage, cause.getMessage());
		}
	}

	/**
	 * Id of the group with that name, looked up in the /group listing; a missing group ends in a
	 * NullPointerException here.
	 */
	private static long groupId(String name) throws IOException
	{
		return RestIT.groupNamed(name).get("id").asLong();
	}

	/** pdv-1-2 in LOJA-1, saved with two-way sync and this JVM's address; the client is started for it. */
	private static long twoWayApp(Collector collector) throws IOException, InterruptedException
	{
		// A complete update comes first, so the server has recorded pdv-1-2 before the REST lookup
		// below.
		ConfigInfo config = config("1", "2", "LOJA-1", "2.1");
		ConfigurationClient.init(config, collector).requestCompleteParamValueUpdate(20000L);
		// Drains that first delivery, so later next calls see only what the push brings.
		collector.next();
		JsonNode app = RestIT.named("/application/group/" + groupId("LOJA-1"), "pdv-1-2");
		assertNotNull("pdv-1-2 não foi criada", app);
		// Saves the application back with twoWaySync set;
		// pushToAnApplicationWithoutTwoWaySyncIsRefused shows a push is refused without it.
		assertEquals(200, post("/application", ((ObjectNode) app).put("twoWaySync", true)).status);
		return app.get("id").asLong();
	}

	@Test
	public void initFormsAndDestinations()
	{
		Collector collector = new Collector();
		// The short init takes no server address, so only a local destination exists, on the port
		// set in setUp.
		ConfigurationClient passive = ConfigurationClient.init("2.1", collector);
		assertSame(passive, ConfigurationClient.getInstance());
		assertEquals(Integer.valueOf(LOCAL_PORT), passive.getLocalDestination().getPort());
		assertNull(passive.getRemoteDestination());

		// The full init sets the remote destination from the given host and port. The REST
		// destination and the SSL flag stay null until a server push supplies them, as
		// serverPushIsAppliedWithTheServerSettings checks.
		ConfigurationClient client = ConfigurationClient.init("LOJA-1", "BR", "pdv-1-1", "PDV", Collections.singletonMap("loja", "1"), Server.MESSAGING_HOST,
		        Server.MESSAGING_PORT, "127.0.0.1", LOCAL_PORT, "2.1", collector);
		assertEquals(Server.MESSAGING_HOST, client.getRemoteDestination().getAddress());
		assertEquals(Integer.valueOf(Server.MESSAGING_PORT), client.getRemoteDestination().getPort());
		assertNull(client.getRemoteRESTDestination());
		assertNull(client.isOverSSL());
	}

	@Test
	public void syncFetchTakesTheGroupChainAndTheActivationRules() throws InterruptedException
	{
		// LEGACY with the existing group LOJA-1 returns the values of the group chain.
		Map<String, Object> values = fetch(config("1", "1", "LOJA-1", "2.1"), GroupSearchSettings.LEGACY);
		assertEquals("Loja Um", values.get("pdv.loja.nome"));
		// Values arrive typed, not as text: 300 must be an Integer, a flag a Boolean and a date a
		// Date.
		assertEquals(300, values.get("pdv.venda.itens.maximo"));
		assertEquals("EPSON", values.get("pdv.impressora.modelo"));
		assertEquals(Boolean.TRUE, values.get("pdv.venda.troco.ativo"));
		assertTrue(values.get("pdv.promocao.inicio") instanceof Date);
		// The same application in version 1.5 gets no pdv.venda.troco.ativo, so that value is only
		// active for some versions.
		assertFalse(fetch(config("1", "1", "LOJA-1", "1.5"), GroupSearchSettings.LEGACY).containsKey("pdv.venda.troco.ativo"));
	}

	@Test
	public void deltaFetchReturnsOnlyValuesChangedAfterTheReference() throws InterruptedException
	{
		ConfigInfo config = config("1", "1", "LOJA-1", "2.1");
		Collector collector = new Collector();
		ConfigurationClient client = ConfigurationClient.init(config, collector);
		// With now as the reference nothing changed afterwards, so an empty list arrives; with the
		// epoch as the reference, values such as pdv.loja.nome come back.
		client.requestDeltaParamValueUpdate(config, new Date(), 20000L);
		assertTrue(collector.next().isEmpty());
		client.requestDeltaParamValueUpdate(config, new Date(0), 20000L);
		assertEquals("Loja Um", collector.next().get("pdv.loja.nome"));
	}

	@Test
	public void groupSearchSettingsFindOrCreateTheGroupOfANewApplication() throws IOException, InterruptedException
	{
		// LEGACY with an existing group name adds the new pdv-60-1 to LOJA-1. With the unknown
		// LOJA-X it fails instead of creating a group.
		assertEquals("Loja Um", fetch(config("60", "1", "LOJA-1", "2.1"), GroupSearchSettings.LEGACY).get("pdv.loja.nome"));
		assertEquals("LOJA-1", RestIT.groupNamed("LOJA-1").get("name").asText());
		assertTrue(getJson("/application/group/" + groupId("LOJA-1")).toString().contains("\"pdv-60-1\""));
		assertFetchFails(config("61", "1", "LOJA-X", "2.1"), GroupSearchSettings.LEGACY, "Não foi possível localizar grupo de parâmetros da aplicação");

		// STRICT creates a missing group but needs a super group name. Once LOJAS is given,
		// LOJA-62 is created under it and marked fromAppSchema. Its values come from LOJAS, hence
		// Rede rather than Loja Um.
		ConfigInfo strict = config("62", "1", "LOJA-62", "2.1");
		assertFetchFails(strict, GroupSearchSettings.STRICT, "Nome do Super Grupo deve ser informado para criação de um novo grupo");
		strict.setSuperGroupName("LOJAS");
		strict.setSuperGroupDomainName("BR");
		assertEquals("Rede", fetch(strict, GroupSearchSettings.STRICT).get("pdv.loja.nome"));
		JsonNode created = RestIT.groupNamed("LOJA-62");
		assertEquals("LOJAS", created.get("superGroup").get("name").asText());
		assertTrue(created.get("fromAppSchema").asBoolean());

		// ADAPTIVE with an unknown group uses the application named by the contingency key, loja 1
		// caixa 1, and gets that application's values.
		ConfigInfo adaptive = config("63", "1", "LOJA-X", "2.1");
		adaptive.setContingencyAppKey(config("1", "1", null, null).getApplicationKey());
		assertEquals("Loja Um", fetch(adaptive, GroupSearchSettings.ADAPTIVE).get("pdv.loja.nome"));
	}

	@Test
	public void unknownApplicationTypeIsRefused()
	{
		ConfigInfo config = config("1", "1", "LOJA-1", "2.1");
		// Only the application type differs from a working config, so the refusal comes from the
		// type lookup alone.
		config.setApplicationType("BALANCA");
		assertFetchFails(config, GroupSearchSettings.LEGACY, "Tipo de aplicação não encontrado no Banco de Dados: BALANCA");
	}

	@Test
	public void asyncFetchAppliesOnlyTheAnswerToTheLatestKey() throws InterruptedException
	{
		ConfigInfo config = config("1", "1", "LOJA-1", "2.1");
		Collector collector = new Collector();
		ConfigurationClient client = ConfigurationClient.init(config, collector);
		// Each async request delivers once; with now as the delta reference the list is empty.
		client.requestAsyncCompleteParamValueUpdate();
		assertEquals("Loja Um", collector.next().get("pdv.loja.nome"));
		client.requestAsyncDeltaParamValueUpdate(config, new Date());
		assertTrue(collector.next().isEmpty());

		// A response carrying a fresh random id matches no request this client sent, so
		// processClientUpdate drops it and nothing reaches the collector.
		AsyncParameterConfigurationRequest older = new AsyncParameterConfigurationRequest(ConfigurationOperation.CLIENT_SEARCH_RESPONSE, UUID.randomUUID());
		older.setParameters(Collections.emptyList());
		client.processClientUpdate(older);
		collector.assertNothingMore();
	}

	@Test
	public void serverPushIsAppliedWithTheServerSettings() throws IOException, InterruptedException
	{
		Collector collector = new Collector();
		long app = twoWayApp(collector);
		// Asks the server to push to the application by id; the values arrive through messaging,
		// not in the REST answer.
		assertEquals(200, post("/parameterSync/asyncApp", Collections.singletonMap("id", app)).status);
		assertEquals("Loja Um", collector.next().get("pdv.loja.nome"));
		// After the push, the client's ConfigInfo and REST destination hold what the server sent:
		// group, domain, version, REST port 8080 and SSL off.
		ConfigInfo adopted = ConfigurationClient.getInstance().getConfigInfo();
		assertEquals("LOJA-1", adopted.getGroupName());
		assertEquals("BR", adopted.getGroupDomainName());
		assertEquals("2.1", adopted.getVersion());
		assertEquals(Integer.valueOf(8080), ConfigurationClient.getInstance().getRemoteRESTDestination().getPort());
		assertEquals(Boolean.FALSE, ConfigurationClient.getInstance().isOverSSL());

		// A push for the whole group also reaches this application; the request body is the bare
		// group id.
		assertEquals(200, post("/parameterSync/asyncGroup", groupId("LOJA-1")).status);
		assertEquals("Loja Um", collector.next().get("pdv.loja.nome"));
	}

	@Test
	public void proxyFetchAndAPushOfAnotherVersionMakeTheClientFetchAgain() throws IOException, InterruptedException
	{
		Collector collector = new Collector();
		long app = twoWayApp(collector);
		// A proxy fetch for the same application in version 3.0 leaves that version on the server.
		Collector proxy = new Collector();
		// Proxy answers go to the proxy Collector only, so collector's queue is left untouched.
		ConfigurationClient.getInstance().requestCompleteParamAsProxy(config("1", "2", "LOJA-1", "3.0"), proxy, null, 20000L);
		assertEquals("Loja Um", proxy.next().get("pdv.loja.nome"));

		// The server now holds version 3.0 for this application, while the client runs 2.1. The
		// push leads to exactly one delivery, and the client keeps version 2.1.
		assertEquals(200, post("/parameterSync/asyncApp", Collections.singletonMap("id", app)).status);
		assertEquals("Loja Um", collector.next().get("pdv.loja.nome"));
		collector.assertNothingMore();
		assertEquals("2.1", ConfigurationClient.getInstance().getConfigInfo().getVersion());
	}

	@Test
	public void pushIsRetriedWhileTheClientIsDown() throws IOException, InterruptedException, MessagingException
	{
		Collector collector = new Collector();
		long app = twoWayApp(collector);
		// While messaging is stopped the push cannot be delivered; the delivery after the restart
		// shows that the server tried again.
		MessagingService.getInstance().stop();
		try
		{
			assertEquals(200, post("/parameterSync/asyncApp", Collections.singletonMap("id", app)).status);
			// Gives the server time to attempt the push while the client is down.
			Thread.sleep(1500);
		}
		finally
		{
			// Restarted in finally, so a failing assert cannot leave messaging stopped for later
			// tests.
			MessagingService.getInstance().start();
		}
		assertEquals("Loja Um", collector.next().get("pdv.loja.nome"));
	}

	@Test
	public void pushToAnApplicationWithoutTwoWaySyncIsRefused() throws IOException
	{
		JsonNode app = null;
		// Keeps the last application of LOJA-1 without twoWaySync; a candidate with the flag
		// leaves app as it was. If every application had the flag, app stays null and the test
		// fails with a NullPointerException.
		for (JsonNode candidate : getJson("/application/group/" + groupId("LOJA-1")))
		{
			app = candidate.get("twoWaySync").asBoolean() ? app : candidate;
		}
		Server.Answer answer = post("/parameterSync/asyncApp", Collections.singletonMap("id", app.get("id").asLong()));
		// The refusal is a 400 whose body is a JSON array of messages.
		assertEquals(400, answer.status);
		assertEquals("Aplicação não configurada para envio de mensagens.", answer.json().get(0).get("message").asText());
	}
}
