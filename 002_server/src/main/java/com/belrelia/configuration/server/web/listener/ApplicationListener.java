package com.belrelia.configuration.server.web.listener;

import com.csi.services.communication.messaging.ControladorDeMensagens;
import com.belrelia.configuration.client.exception.ConfigurationServiceException;
import com.belrelia.configuration.client.messaging.AsyncParameterConfigurationRequest;
import com.belrelia.configuration.client.messaging.ParameterConfigurationRequest;
import com.belrelia.configuration.server.business.ApplicationConfiguration;
import com.belrelia.configuration.server.messaging.AsyncParameterConfigurationListener;
import com.belrelia.configuration.server.messaging.SyncParameterConfigurationListener;
import com.belrelia.configuration.server.web.rest.service.SecurityService;
import com.belrelia.messaging.MessagingService;

import java.io.InputStream;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.slf4j.Logger;

/**
 * Classe de inicialização do sistema.
 *
 * O Servlet Container chama esta classe na inicialização e finalização do sistema.
 */
@WebListener
@ApplicationScoped
public class ApplicationListener implements ServletContextListener
{
	/**
	 * Constante global que indica se há configuração de hotsname do servidor de 
	 * parâmentros, porta de recebimento de mensagens e http ou https.
	 */
	public static final Boolean COMM_VIA_PROXY = ApplicationConfiguration.getHostname() != null
			&& ApplicationConfiguration.getPort() != null && ApplicationConfiguration.isSSL() != null;
	@Inject
	private Logger logger;
	private MessagingService messagingService;

	/** Listener que sincronamente responde mensagens solicitando as configurações de uma aplicação. */
	@Inject
	private SyncParameterConfigurationListener syncParameterConfigurationListener;

	/** Listener que assincronamente responde mensagens solicitando as configurações de uma aplicação. */
	@Inject
	private AsyncParameterConfigurationListener asyncParameterConfigurationListener;
	@Inject
	SecurityService securityService;

	/**
	 * Messaging is started before the hostname/port/SSL check. A bad combination therefore fails
	 * startup after the listeners are registered and the service is running.
	 */
	public void contextInitialized(ServletContextEvent sce)
	{
		/* Definindo as propriedades do Messaging */
		this.initMessagingService();

		// Hostname, port and SSL flag must be given all together or not at all. Any partial set
		// aborts startup with ConfigurationServiceException.
		String sysServerHost = ApplicationConfiguration.getHostname();
		Integer sysApplicationPort = ApplicationConfiguration.getPort();
		Boolean sysApplicationOverSSL = ApplicationConfiguration.isSSL();
		/* Se algum dos parâmetros for especificando, todos devem ser informados. */
		if (!(sysServerHost == null && sysApplicationPort == null && sysApplicationOverSSL == null)
				&& !(sysServerHost != null && sysApplicationPort != null && sysApplicationOverSSL != null)) {
			logger.error("Parâmetros devem ser fornecidos em conjunto: " + ApplicationConfiguration.getHostnameJProp()
					+ " : " + sysServerHost
					+ " " + ApplicationConfiguration.getPortJProp() + " : " + sysApplicationPort
					+ " " + ApplicationConfiguration.getSSLJProp() + " : " + sysApplicationOverSSL
			);
			throw new ConfigurationServiceException("Erro ao instanciar sistema de configuração!",
					new IllegalArgumentException("Parâmetros devem ser informados em conjunto: " + String.join(", ",
							ApplicationConfiguration.getHostnameJProp(),
							ApplicationConfiguration.getPortJProp(),
							ApplicationConfiguration.getSSLJProp())
					)
			);
		} else {
			// The local hostname is only logged. If it cannot be resolved, the error is logged and
			// startup continues.
			try {
				String hostName = Inet4Address.getLocalHost().getHostName();
				logger.info("Server Hostname: " + hostName);
				logger.info("Server CanonicalHostName: " + Inet4Address.getLocalHost().getCanonicalHostName());
			} catch (UnknownHostException e) {
				logger.error("Não foi possível fazer a leitura do hostname do servidor.");
			}
		}
	}

	private void initMessagingService()
	{
		try {
			logger.info("Iniciando Servico de Mensagens...");
			/* Properties criada a partir do arquivo MessagingConstants.properties do classpath do projeto. */
			Properties localProp = new Properties();
			// The classpath file must exist. Without it, load fails and the catch below turns that
			// into ConfigurationServiceException.
			try (InputStream in = ApplicationListener.class.getResourceAsStream("/MessagingConstants.properties")) {
				localProp.load(in);
			}
			/* Se houver arquivo externo, suas propriedades devem sobressair sobre as anteriores. */
			Path extPropertiesPath = Paths.get(System.getProperty("jboss.server.data.dir"), "ConfigurationManager", "MessagingConstants.properties");
			// The external file sits in the same ConfigurationManager directory as
			// BaseApplication.BASE_PATH. If jboss.server.data.dir is unset, Paths.get fails and
			// startup aborts. Keys from the external file replace classpath keys through putAll.
			if (Files.exists(extPropertiesPath)) {
				logger.info("Arquivo externo de configuração do Servico de Mensagens foi encontrado...");
				Properties externalProp = new Properties();
				try (InputStream in = Files.newInputStream(extPropertiesPath)) {
					externalProp.load(in);
				}
				localProp.putAll(externalProp);
			}

			ControladorDeMensagens.configurar(localProp);
			this.messagingService = MessagingService.getInstance();
			this.messagingService.addSyncListenerByType(ParameterConfigurationRequest.class,
					this.syncParameterConfigurationListener);
			this.messagingService.addAsyncListenerByType(AsyncParameterConfigurationRequest.class,
					this.asyncParameterConfigurationListener);
			// Start is skipped when the instance is already running, so a shared instance is not
			// started twice.
			if (!this.messagingService.isStarted()) {
				this.messagingService.start();
			}
			logger.info("Servico de Mensagens iniciado!");
		} catch (Exception e) {
			logger.error("Erro ao inicializar serviço de mensagens", e);
			// Any failure is rethrown so deployment fails instead of running without messaging.
			throw new ConfigurationServiceException("Erro ao instanciar sistema de configuração!", e);
		}
	}

	/**
	 * Executado quando o sistema é finalizado.
	 *
	 * @param sce the servlet context event.
	 */
	@Override
	public void contextDestroyed(ServletContextEvent sce)
	{
		// Only a running service is stopped.
		if (this.messagingService.isStarted()) {
			this.messagingService.stop();
			logger.info("Parada do Serviço de Mensagens solicitada!");
		}
	}
}
