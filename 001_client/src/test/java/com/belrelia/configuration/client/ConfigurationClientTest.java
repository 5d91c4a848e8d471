/*
 * Checks, in one test method, the order in which ConfigurationClient validates its setup:
 * getInstance before any init, init with a null update handler, and then each missing ConfigInfo
 * field reported by the first send, one field at a time. init accepts the incomplete config, and
 * only the send raises the check. Every check goes through assertFails, which expects a
 * ConfigurationServiceException carrying exactly the given message.
 */
package com.belrelia.configuration.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.belrelia.configuration.client.exception.ConfigurationServiceException;
import com.csi.services.communication.messaging.ControladorDeMensagens;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;

import org.junit.Test;

public class ConfigurationClientTest implements ConfigurationServiceMessages
{
	/**
	 * If the action throws nothing, it reaches fail, whose AssertionError is not caught here, so
	 * the test fails. An exception of any other type also escapes.
	 */
	private static void assertFails(String message, Runnable action)
	{
		try
		{
			action.run();
			fail("esperava: " + message);
		}
		catch (ConfigurationServiceException e)
		{
			assertEquals(message, e.getMessage());
		}
	}

	private static void assertSendFails(String message, ConfigInfo config)
	{
		ConfigurationClient client = ConfigurationClient.init(config, params -> {});
		assertFails(message, () -> client.requestCompleteParamValueUpdate(1000L));
	}

	@Test
	public void checksInitAndSendSettingsInOrder() throws IOException
	{
		assertFails(UNINITIALIZED_CLIENT, ConfigurationClient::getInstance);
		assertFails(INVALID_UPDATE_HANDLER_SPECIFIED, () -> ConfigurationClient.init("1.0", null));

		Properties settings = new Properties();
		// Port 0 makes the system choose a free port. The socket is closed before the messaging
		// layer is configured with that number.
		try (ServerSocket free = new ServerSocket(0))
		{
			settings.setProperty("identServicoLocal", String.valueOf(free.getLocalPort()));
		}
		ControladorDeMensagens.configurar(settings);

		ConfigInfo config = new ConfigInfo();
		assertSendFails(INVALID_APPLICATION_TYPE, config);
		config.setApplicationType("PDV");
		assertSendFails(NO_APPLICATION_KEY_SPECIFIED, config);
		config.setApplicationKey(Collections.singletonMap("loja", "1"));
		assertSendFails(NO_SERVER_ADDRESS_SPECIFIED, config);
		config.setServerAddress("127.0.0.1");
		// Port 0 is rejected while port 1 passes the port check, so the next send reports the next
		// missing field.
		config.setServerPort(0);
		assertSendFails(INVALID_SERVER_PORT_SPECIFIED, config);
		config.setServerPort(1);
		assertSendFails(INVALID_APPLICATION_NAME, config);
		config.setApplicationName("pdv-1");
		assertSendFails(NO_GROUP_SPECIFIED, config);
		config.setGroupName("lojas");
		assertSendFails(NO_DOMAIN_SPECIFIED, config);
		// After all the sends, the client's local destination port is the one given to the
		// messaging layer.
		assertEquals(settings.getProperty("identServicoLocal"), String.valueOf(ConfigurationClient.getInstance().getLocalDestination().getPort()));
	}
}
