/*
 * Registers the JAX-RS application under /appConfiguration and holds the paths below
 * jboss.server.data.dir that LoggerProducer uses to place the logback configuration.
 */
package com.belrelia.configuration.server.web.rest;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * Classe de inicialização do sistema.
 *
 * O Servlet Container chama esta classe na inicialização do sistema..
 */
@ApplicationPath("/appConfiguration")
public class BaseApplication extends Application
{
	public static final Path BASE_PATH = Paths.get(System.getProperty("jboss.server.data.dir"), "ConfigurationManager");
	public static final Path CONFIG_PATH = BASE_PATH.resolve("config");
	/**
	 * Resolves to <data dir>/ConfigurationManager/config/logback.xml.
	 */
	public static final Path LOGGER_XML_FILE = CONFIG_PATH.resolve("logback.xml");
	public static final String LOGGER_XML_RESOURCE = "/logback_template.xml";

	@Override
	public Set<Class<?>> getClasses()
	{
		// When an empty set is returned, the runtime discovers the @Path and @Provider classes on
		// its own.
		return Collections.emptySet();
	}
}
