/*
 * Tests how ApplicationConfiguration reads host, port and SSL settings. For host and port, the
 * environment wins over the system property, and a value that is not a number is skipped. SSL
 * stays null when it is not set.
 */
package com.belrelia.configuration.server.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

/**
 * The build sets CFG_SRV_HOSTNAME=env-host and CFG_SRV_PORT=80a for these tests (surefire).
 */
public class ApplicationConfigurationTest {

    /**
     * System properties are global to the JVM, so each test clears them to keep its values out of
     * the next test.
     */
    @After
    public void clear() {
        System.clearProperty("configuration.server.application.host");
        System.clearProperty("configuration.server.application.port");
        System.clearProperty("configuration.server.application.ssl");
    }

    @Test
    public void environmentWinsOverSystemProperty() {
        System.setProperty("configuration.server.application.host", "prop-host");
        assertEquals("env-host", ApplicationConfiguration.getHostname());
    }

    @Test
    public void unparsableNumbersAreIgnored() {
        // The environment's "80a" falls through to the property.
        System.setProperty("configuration.server.application.port", "8443");
        assertEquals(Integer.valueOf(8443), ApplicationConfiguration.getPort());
        // Both sources are now unparsable, "80a" and "-1x", so no port is found.
        System.setProperty("configuration.server.application.port", "-1x");
        assertNull(ApplicationConfiguration.getPort());
    }

    @Test
    public void sslIsNullUnlessSetAndFalseUnlessTrue() {
        assertNull(ApplicationConfiguration.isSSL());
        System.setProperty("configuration.server.application.ssl", "yes");
        // Only the text true, in any case, counts as true. Any other value that is set gives false
        // rather than null.
        assertEquals(Boolean.FALSE, ApplicationConfiguration.isSSL());
        System.setProperty("configuration.server.application.ssl", "TRUE");
        assertEquals(Boolean.TRUE, ApplicationConfiguration.isSSL());
    }
}
