/*
 * Starts and stops ApplicationListener outside a servlet container. create writes an external
 * messaging settings file with port 0 into a temporary data directory, points
 * jboss.server.data.dir at it, and fills the listener's fields by reflection. Each test calls
 * contextInitialized with null, with the server hostname taken from the environment the build
 * sets. destroy shuts the listener down and clears the two system properties a test may set.
 */
package com.belrelia.configuration.server.web.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrelia.configuration.client.exception.ConfigurationServiceException;
import com.belrelia.configuration.server.messaging.AsyncParameterConfigurationListener;
import com.belrelia.configuration.server.messaging.SyncParameterConfigurationListener;
import com.belrelia.messaging.MessagingService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.LoggerFactory;

/**
 * The build sets CFG_SRV_HOSTNAME (and an unparsable CFG_SRV_PORT) for these tests (surefire).
 */
public class ApplicationListenerTest {

    private ApplicationListener listener;

    @Before
    public void create() throws Exception {
        // The external messaging file under the data dir overrides the classpath one: port 0 is any free port.
        Path dataDir = Files.createTempDirectory("data");
        Path config = Files.createDirectories(dataDir.resolve("ConfigurationManager"));
        Files.write(config.resolve("MessagingConstants.properties"), "identServicoLocal=0\n".getBytes());
        System.setProperty("jboss.server.data.dir", dataDir.toString());

        listener = new ApplicationListener();
        set("logger", LoggerFactory.getLogger(ApplicationListener.class));
        set("syncParameterConfigurationListener", new SyncParameterConfigurationListener());
        set("asyncParameterConfigurationListener", new AsyncParameterConfigurationListener());
    }

    /**
     * Writes a private field by name; renaming that field in ApplicationListener breaks this at
     * run time with NoSuchFieldException.
     */
    private void set(String field, Object value) throws ReflectiveOperationException {
        Field f = ApplicationListener.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(listener, value);
    }

    @After
    public void destroy() throws IOException {
        // Also needed after a refused start, because messaging is already running by then.
        listener.contextDestroyed(null);
        System.clearProperty("configuration.server.application.port");
        System.clearProperty("configuration.server.application.ssl");
    }

    @Test
    public void startsMessagingAndRefusesAPartialServerAddress() {
        // With only the hostname from the environment and no port or SSL property, startup is
        // refused, and the cause's message says the parameters must be given together. Messaging
        // still ends up started.
        try {
            listener.contextInitialized(null);
            fail("hostname sem porta e SSL deveria ser recusado");
        } catch (ConfigurationServiceException e) {
            assertEquals("Erro ao instanciar sistema de configuração!", e.getMessage());
            assertTrue(e.getCause().getMessage().startsWith("Parâmetros devem ser informados em conjunto"));
        }
        assertTrue(MessagingService.getInstance().isStarted());
    }

    @Test
    public void startsWithTheWholeServerAddress() {
        // With port and SSL both set, the address is complete and startup succeeds.
        System.setProperty("configuration.server.application.port", "8080");
        System.setProperty("configuration.server.application.ssl", "false");
        listener.contextInitialized(null);
        assertTrue(MessagingService.getInstance().isStarted());
    }
}
