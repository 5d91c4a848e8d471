/*
 * Produces an SLF4J Logger for each CDI injection point. Before the first logger is returned, it
 * makes sure a logback configuration file exists under the server data directory, copying a
 * classpath template there if the file is absent. It then points the logback.configurationFile
 * system property at that file. The loaded flag stays false until the file is confirmed present,
 * so later injections retry the setup.
 */
package com.belrelia.configuration.server.util;

import com.belrelia.configuration.server.web.listener.ApplicationListener;
import com.belrelia.configuration.server.web.rest.BaseApplication;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Produz o objeto para log.
 */
@Singleton
public class LoggerProducer
{
	/**
	 * Holds the result of loadLoggerConfiguration; false means the file was neither found nor
	 * created, so the next createLogger call runs the setup again.
	 */
	private boolean loaded = false;

	@Produces
	Logger createLogger(InjectionPoint injectionPoint)
	{
		// The unlocked check skips the monitor once loading has succeeded; the setup itself runs
		// while holding this instance's lock.
		if (!loaded) {
			synchronized (this) {
				loaded = loadLoggerConfiguration();
			}
		}
		// The logger is named after the class that declares the injected member; for example, a
		// field in ApplicationService yields a logger named with that class's fully qualified
		// name.
		return LoggerFactory.getLogger(injectionPoint.getMember().getDeclaringClass().getName());
	}

	private static boolean loadLoggerConfiguration() {
		boolean loggerFileExists = Files.exists(BaseApplication.LOGGER_XML_FILE);
		// Because of the && chain, CONFIG_PATH is tried only when BASE_PATH exists or was created;
		// if either fails, nothing is copied and false is returned.
		if (!loggerFileExists && createDir(BaseApplication.BASE_PATH) && createDir(BaseApplication.CONFIG_PATH)) {
			System.out.println("Arquivo de configuração dos logs não existe e será criado.");
			try (InputStream in = ApplicationListener.class.getResourceAsStream(BaseApplication.LOGGER_XML_RESOURCE)) {
				if (in == null) {
					System.err.println("Arquivo de configuração dos logs padrão não encontrado!");
				} else {
					Files.copy(in, BaseApplication.LOGGER_XML_FILE);
					System.out.println("Arquivo de configuração dos logs criado em ' "
							+ BaseApplication.LOGGER_XML_FILE.toFile().getAbsolutePath() + "'.");
					loggerFileExists = true;
				}
			} catch (Exception e) {
				System.err.println("Arquivo de configuração dos logs não foi criado: " + e.getMessage());
				e.printStackTrace();
			}
		}
		// The property is set even when the file is missing, and before LoggerFactory.getLogger in
		// createLogger, so logback sees the path when it initializes.
		System.setProperty("logback.configurationFile", BaseApplication.LOGGER_XML_FILE.toFile().getAbsolutePath());
		System.out.println("Configurações de logger carregadas.");
		return loggerFileExists;
	}

	/**
	 * Returns true if the path already existed or was created; a creation failure is printed and
	 * yields false.
	 */
	private static boolean createDir(Path path) {
		boolean exists = Files.exists(path);
		if (!exists) {
			try {
				Path createdDir = Files.createDirectories(path);
				System.out.println("Diretório criado com sucesso: '" + createdDir.toFile().getAbsolutePath() + "'.");
				exists = true;
			} catch (Exception e) {
				System.err.println("Não foi possível criar diretório '" + path.toFile().getAbsolutePath() + "'.");
				e.printStackTrace();
			}
		}
		return exists;
	}

}
