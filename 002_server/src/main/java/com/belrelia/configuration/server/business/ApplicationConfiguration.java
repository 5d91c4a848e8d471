/*
 * Static lookups of the server host, port, SSL flag and auth address, each read first from an
 * environment variable and then from a JVM system property. The ...JProp getters expose the
 * property names for callers that need them. Values are read again on every call, so a change to a
 * system property takes effect on the next lookup.
 */
package com.belrelia.configuration.server.business;

import org.apache.commons.lang3.StringUtils;

public final class ApplicationConfiguration {

    private static final String JPROP_HOSTNAME = "configuration.server.application.host";
    private static final String JPROP_PORT = "configuration.server.application.port";
    private static final String JPROP_SSL = "configuration.server.application.ssl";

    private static final String ENV_HOSTNAME = "CFG_SRV_HOSTNAME";
    private static final String ENV_PORT = "CFG_SRV_PORT";
    private static final String ENV_SSL = "CFG_SRV_SSL";

    private static final String ENV_AUTH_ADDR = "CFG_SRV_AUTH_ADDR";

    private ApplicationConfiguration() {
    }

    public static String getHostname() {
        return getConfig(JPROP_HOSTNAME, ENV_HOSTNAME);
    }

    public static String getHostnameJProp() {
        return JPROP_HOSTNAME;
    }

    public static Integer getPort() {
        return getIntegerConfig(JPROP_PORT, ENV_PORT);
    }

    public static String getPortJProp() {
        return JPROP_PORT;
    }

    public static Boolean isSSL() {
        return getBooleanConfig(JPROP_SSL, ENV_SSL);
    }

    public static String getSSLJProp() {
        return JPROP_SSL;
    }

    public static String getAuthAddr() {
        return getConfig(null, ENV_AUTH_ADDR);
    }

    /**
     * Environment wins: a non-blank env value is returned as it is. A blank or unset one falls
     * through to the system property, or to null when no property name is given, as for
     * getAuthAddr.
     */
    private static String getConfig(String jprop, String envVar) {
        final boolean jpropBlank = StringUtils.isBlank(jprop);
        final boolean envVarBlank = StringUtils.isBlank(envVar);
        if (jpropBlank && envVarBlank) {
            throw new IllegalArgumentException("At least one argument must be set");
        }

        if (!envVarBlank) {
            String cfg = System.getenv(envVar);
            if (!StringUtils.isBlank(cfg)) {
                return cfg;
            }
        }

        return !jpropBlank ? System.getProperty(jprop) : null;
    }

    /**
     * Same precedence as getConfig, but an env value that is not all digits, such as "-1" or "
     * 80", counts as unset. The property is read through Integer.getInteger, which gives null when
     * it is absent or unparseable.
     */
    private static Integer getIntegerConfig(String jprop, String envVar) {
        final boolean jpropBlank = StringUtils.isBlank(jprop);
        final boolean envVarBlank = StringUtils.isBlank(envVar);
        if (jpropBlank && envVarBlank) {
            throw new IllegalArgumentException("At least one argument must be set");
        }

        if (!envVarBlank) {
            Integer cfg = toInteger(System.getenv(envVar));
            if (cfg != null) {
                return cfg;
            }
        }

        return !jpropBlank ? Integer.getInteger(jprop) : null;
    }

    private static Integer toInteger(String val) {
        // isNumeric is false for null and empty strings, so those become null. A digit string too
        // long for an int, such as "99999999999", passes the check and makes Integer.valueOf throw
        // NumberFormatException.
        return StringUtils.isNumeric(val) ? Integer.valueOf(val) : null;
    }

    private static Boolean getBooleanConfig(String jprop, String envVar) {
        String cfg = getConfig(jprop, envVar);
        // Any value other than a case-insensitive "true" becomes false; only a missing value gives
        // null.
        return cfg != null ? Boolean.parseBoolean(cfg) : null;
    }

}
