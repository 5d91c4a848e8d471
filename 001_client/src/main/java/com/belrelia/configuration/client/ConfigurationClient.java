/*
 * Process-wide client that asks a configuration server for parameter values over the messaging
 * service and hands them to one update callback. init fills in the local address and port,
 * registers the asynchronous listener and stores a new singleton; getInstance throws until that
 * has happened. Synchronous requests run the blocking send on a thread pool and wait with a
 * timeout while holding the lock. Asynchronous requests record their key in lockKey, and the reply
 * arrives later through processClientUpdate, which applies it only when the key still matches. If
 * that reply's version differs from the local one, another asynchronous full request is sent
 * instead of calling the callback.
 */
package com.belrelia.configuration.client;

import com.csi.services.communication.exception.ExcecaoParametroInvalido;
import com.csi.services.communication.messaging.MessagingConstants;
import com.belrelia.configuration.client.entity.ClientValueDTO;
import com.belrelia.configuration.client.exception.ConfigurationServiceException;
import com.belrelia.configuration.client.messaging.AsyncParameterConfigurationRequest;
import com.belrelia.configuration.client.messaging.ConfigurationOperation;
import com.belrelia.configuration.client.messaging.GroupSearchSettings;
import com.belrelia.configuration.client.messaging.ParameterConfigurationRequest;
import com.belrelia.configuration.client.messaging.ParameterConfigurationResponse;
import com.belrelia.configuration.client.messaging.listener.AsyncClientParameterConfigurationListener;
import com.belrelia.configuration.client.util.Consumer;
import com.belrelia.messaging.Destination;
import com.belrelia.messaging.MessagingException;
import com.belrelia.messaging.MessagingService;

import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationClient implements ConfigurationServiceMessages
{
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfigurationClient.class);

	/**
	 * Set by init; each call to init replaces it with a new client.
	 */
	private static ConfigurationClient instance;

	/**
	 * Replaced by the server's copy in updateSettings; only the local version carries over the
	 * swap.
	 */
	private ConfigInfo configInfo;

	private Consumer<List<ClientValueDTO<?>>> updateHandler;

	// Key of the pending asynchronous request; only its response is processed
	private volatile UUID lockKey = null;

	/**
	 * Reentrant, so processClientUpdate can hold it and call processUpdate, which locks again on
	 * the same thread; it also makes synchronous requests and async reply handling wait for each
	 * other.
	 */
	private final Lock lock = new ReentrantLock();

	/**
	 * Runs the blocking send on its own thread so the caller can bound the wait with Future.get;
	 * threads are created on demand.
	 */
	private ExecutorService executorServices = Executors.newCachedThreadPool();

	/**
	 * Registers the listener for async requests and starts the shared messaging service only if it
	 * reports not started; a MessagingException becomes ConfigurationServiceException with
	 * STARTUP_ERROR_MESSAGE.
	 */
	private ConfigurationClient(ConfigInfo configInfo, Consumer<List<ClientValueDTO<?>>> tratador)
	{
		try
		{
			LOGGER.info("Iniciando Servico de Mensagens...");
			MessagingService messagingService = MessagingService.getInstance();
			messagingService.addAsyncListenerByType(AsyncParameterConfigurationRequest.class, new AsyncClientParameterConfigurationListener());
			if (!messagingService.isStarted())
			{
				messagingService.start();
			}
			LOGGER.info("Servico de Mensagens iniciado!");
		}
		catch (MessagingException e)
		{
			throw new ConfigurationServiceException(STARTUP_ERROR_MESSAGE, e);
		}
		this.updateHandler = tratador;
		this.configInfo = configInfo;
	}

	public static ConfigurationClient getInstance() throws ConfigurationServiceException
	{
		if (instance == null)
			throw new ConfigurationServiceException(UNINITIALIZED_CLIENT);
		return instance;
	}

	/**
	 * Checks run before any state changes, so a null callback or an unobtainable local address or
	 * port leaves the previous instance in place.
	 */
	public static ConfigurationClient init(ConfigInfo config, Consumer<List<ClientValueDTO<?>>> updateCallback)
	{
		if (updateCallback == null)
		{
			throw new ConfigurationServiceException(INVALID_UPDATE_HANDLER_SPECIFIED);
		}
		if (config.getLocalAddress() == null)
		{
			try
			{
				// Falls back to this host's address from InetAddress.getLocalHost;
				// UnknownHostException becomes ConfigurationServiceException.
				config.setLocalAddress(Inet4Address.getLocalHost().getHostAddress());

			}
			catch (NumberFormatException | UnknownHostException e)
			{
				throw new ConfigurationServiceException("Não foi informado e não foi possível obter o endereço local do cliente.");
			}
		}

		if (config.getLocalPort() == null)
		{
			try
			{
				// The messaging constant must be a decimal integer: "5000" becomes port 5000,
				// while text such as "abc" throws NumberFormatException and is rethrown as
				// ConfigurationServiceException.
				config.setLocalPort(Integer.parseInt(MessagingConstants.getIdentServicoLocal()));
			}
			catch (NumberFormatException | ExcecaoParametroInvalido e)
			{
				throw new ConfigurationServiceException("Não foi informada e não foi possível obter a porta local de comunicação do cliente do cliente.");
			}
		}

		// Stops the service started for the previous instance; the new constructor then starts it
		// again if it reports not started.
		if (instance != null && MessagingService.getInstance().isStarted())
		{
			MessagingService.getInstance().stop();
		}

		instance = new ConfigurationClient(config, updateCallback);

		// sep is empty before the first entry and ", " afterwards, giving "k1=v1, k2=v2" with no
		// leading separator.
		StringBuilder appKey = new StringBuilder();
		String sep = "";
		if (config.getApplicationKey() != null)
		{
			for (Map.Entry<String, String> item : config.getApplicationKey().entrySet())
			{
				appKey.append(sep).append(item.getKey()).append("=").append(item.getValue());
				sep = ", ";
			}
		}

		LOGGER.trace("Cliente de Configuração de Parâmetros iniciado[" //
		        + " tipo=" + config.getApplicationType() //
		        + ", chave=[ " + appKey.toString() + " ]" //
		        + ", servidor=" + config.getServerAddress() + ":" + config.getServerPort() //
		        + ", local=" + config.getLocalAddress() + ":" + config.getLocalPort() //
		        + ", versao=" + config.getVersion() //
		        + " ]");
		return instance;
	}

	/**
	 * Super-group fields, serverApplicationPort, overSSL and contingencyAppKey stay null here, and
	 * createIfNotExists keeps its TRUE default.
	 */
	public static ConfigurationClient init(String groupName, String groupDomainName, String applicationName, String applicationType, Map<String, String> applicationkey, String serverAddress, Integer serverPort,
	        String localAddress, Integer localPort, String version, Consumer<List<ClientValueDTO<?>>> updateCallback) throws ConfigurationServiceException
	{
		ConfigInfo config = new ConfigInfo();
		config.setGroupName(groupName);
		config.setGroupDomainName(groupDomainName);
		config.setApplicationName(applicationName);
		config.setApplicationType(applicationType);
		config.setApplicationKey(applicationkey);
		config.setServerAddress(serverAddress);
		config.setServerPort(serverPort);
		config.setLocalAddress(localAddress);
		config.setLocalPort(localPort);
		config.setVersion(version);
		return init(config, updateCallback);
	}

	/**
	 * With only the version set, validateSendSettings rejects outgoing requests, since the
	 * application type is null, until an async server message replaces configInfo; until then the
	 * instance only receives pushed updates.
	 */
	public static ConfigurationClient init(String version, Consumer<List<ClientValueDTO<?>>> updateCallback)
	{
		ConfigInfo config = new ConfigInfo();
		config.setVersion(version);

		instance = init(config, updateCallback);

		LOGGER.trace("Cliente de Configuração de Parâmetros iniciado apenas para atualização passiva[" //
		        + " versao=" + version //
		        + " ]");

		return instance;
	}

	/**
	 * A full update is a delta request with a null reference date, sent with this client's own
	 * settings.
	 */
	public void requestCompleteParamValueUpdate(final Long timeout)
	{
		requestDeltaParamValueUpdate(configInfo, null, timeout);
	}

	public void requestAsyncCompleteParamValueUpdate()
	{
		requestAsyncDeltaParamValueUpdate(configInfo, null);
	}

	public void requestCompleteParamAsProxy(final ConfigInfo configInfo, final Consumer<List<ClientValueDTO<?>>> handler, final Date deltaReference, final Long timeout)
	{
		requestCompleteParamAsProxy(configInfo, handler, deltaReference, timeout, GroupSearchSettings.LEGACY);
	}

	/**
	 * Queries for any ConfigInfo and gives the result to the supplied handler rather than the
	 * update callback; it skips validateSendSettings and the lock and leaves lockKey untouched.
	 */
	public void requestCompleteParamAsProxy(final ConfigInfo configInfo, final Consumer<List<ClientValueDTO<?>>> handler, final Date deltaReference, final Long timeout, GroupSearchSettings groupSearchSettings)
	{
		LOGGER.trace("Consultando parâmetros da aplicação de aplicação {}", configInfo);
		try
		{
			final ParameterConfigurationRequest request = requestInstance(ParameterConfigurationRequest.class, configInfo, deltaReference, groupSearchSettings);
			// A null or negative timeout becomes 60000 ms, while zero and positive values are
			// kept; -1 becomes 60000, and 5000 stays 5000. The same value bounds both the send and
			// Future.get.
			final Long timeout_Final = (timeout == null || (timeout != null && timeout < 0)) ? Long.valueOf(60000L) : timeout;
			final Integer intTimeout = timeout_Final.intValue();
			Future<ParameterConfigurationResponse> future = this.executorServices.submit(new Callable<ParameterConfigurationResponse>()
			{
				@Override
				public ParameterConfigurationResponse call() throws Exception
				{
					return (ParameterConfigurationResponse) MessagingService.getInstance().send(request, new Destination(configInfo.getServerAddress(), configInfo.getServerPort()), intTimeout);
				}

			});

			LOGGER.trace("Timeout para resposta: {}", timeout_Final);
			handler.accept(future.get(timeout_Final, TimeUnit.MILLISECONDS).getParameters());
		}
		catch (InterruptedException | ExecutionException | TimeoutException e)
		{
			throw new ConfigurationServiceException(e);
		}
	}

	public void requestDeltaParamValueUpdate(final ConfigInfo config, final Date deltaReference, final Long timeout)
	{
		requestDeltaParamValueUpdate(config, deltaReference, timeout, GroupSearchSettings.LEGACY);
	}

	/**
	 * Holds the lock across validation, send and callback, so an async reply that arrives
	 * meanwhile waits until this finishes.
	 */
	public void requestDeltaParamValueUpdate(final ConfigInfo config, final Date deltaReference, final Long timeout, GroupSearchSettings groupSearchSettings)
	{
		this.lock.lock();
		LOGGER.trace("Reconstruindo os parâmetros da aplicação...");
		try
		{
			validateSendSettings();

			final Long timeout_Final = (timeout == null || (timeout != null && timeout < 0)) ? Long.valueOf(60000L) : timeout;
			final Integer intTimeout = timeout_Final.intValue();

			final ParameterConfigurationRequest request = requestInstance(ParameterConfigurationRequest.class, config, deltaReference, groupSearchSettings);

			// Clearing the key makes processClientUpdate drop the reply to any earlier async
			// request.
			this.lockKey = null;

			Future<ParameterConfigurationResponse> future = this.executorServices.submit(new Callable<ParameterConfigurationResponse>()
			{
				@Override
				public ParameterConfigurationResponse call() throws Exception
				{
					return (ParameterConfigurationResponse) MessagingService.getInstance().send(request, new Destination(config.getServerAddress(), config.getServerPort()), intTimeout);
				}
			});

			LOGGER.trace("Timeout para resposta: {}", timeout_Final);
			// The callback runs on the caller's thread with the lock still held; timeouts,
			// interrupts and send failures become ConfigurationServiceException.
			handlerParamUpdates(future.get(timeout_Final, TimeUnit.MILLISECONDS).getParameters());
		}
		catch (InterruptedException | ExecutionException | TimeoutException e)
		{
			throw new ConfigurationServiceException(e);
		}
		finally
		{
			this.lock.unlock();
		}
	}

	public void requestAsyncDeltaParamValueUpdate(ConfigInfo config, Date deltaReference)
	{
		requestAsyncDeltaParamValueUpdate(config, deltaReference, GroupSearchSettings.LEGACY);
	}

	/**
	 * Takes no lock. Validation happens before lockKey changes, so a rejected request leaves any
	 * pending key intact. The key is stored before sendAsync, so even a fast reply finds it.
	 */
	public void requestAsyncDeltaParamValueUpdate(ConfigInfo config, Date deltaReference, GroupSearchSettings groupSearchSettings)
	{
		LOGGER.trace("Reconstruindo os parâmetros da aplicação...");
		try
		{
			validateSendSettings();
			AsyncParameterConfigurationRequest request = requestInstance(AsyncParameterConfigurationRequest.class, config, deltaReference, groupSearchSettings);
			this.lockKey = request.getChave();
			MessagingService.getInstance().sendAsync(request, new Destination(config.getServerAddress(), config.getServerPort()));
		}
		catch (MessagingException e)
		{
			throw new ConfigurationServiceException(e);
		}
	}

	/**
	 * Requires a (ConfigurationOperation, UUID) constructor on clazz. The key is a name-based UUID
	 * of a random UUID's text followed by the application name, so each request gets a different
	 * key. Reflection errors are only logged, and null is returned.
	 */
	private <T extends ParameterConfigurationRequest> T requestInstance(Class<T> clazz, ConfigInfo config, Date deltaReference, GroupSearchSettings groupSearchSettings)
	{
		T request = null;

		try
		{
			request = clazz.getConstructor(ConfigurationOperation.class, UUID.class).newInstance(ConfigurationOperation.CLIENT_SEARCH, UUID.nameUUIDFromBytes((UUID.randomUUID() + config.getApplicationName()).getBytes()));
			request.setConfigInfo(config);
			request.setDeltaReference(deltaReference);
			request.setCreateIfNotExists(config.getCreateIfNotExists());
			request.setGroupSearchSettings(groupSearchSettings);
		}
		catch (IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException e)
		{
			LOGGER.error("", e);
		}

		return request;
	}

	/**
	 * Returns null unless both the local address and the local port are set.
	 */
	public Destination getLocalDestination()
	{
		if (configInfo.getLocalAddress() != null && configInfo.getLocalPort() != null)
		{
			return new Destination(configInfo.getLocalAddress(), configInfo.getLocalPort());
		}
		else
		{
			return null;
		}
	}

	public Destination getRemoteDestination()
	{
		if (configInfo.getServerAddress() != null && configInfo.getServerPort() != null)
		{
			return new Destination(configInfo.getServerAddress(), configInfo.getServerPort());
		}
		else
		{
			return null;
		}
	}

	/**
	 * Pairs serverAddress with serverApplicationPort, not serverPort; returns null if either is
	 * missing.
	 */
	public Destination getRemoteRESTDestination()
	{
		if (configInfo.getServerAddress() != null && configInfo.getServerApplicationPort() != null)
		{
			return new Destination(configInfo.getServerAddress(), configInfo.getServerApplicationPort());
		}
		else
		{
			return null;
		}
	}

	public Boolean isOverSSL()
	{
		return configInfo.isOverSSL();
	}

	public String getApplicationType()
	{
		return configInfo.getApplicationType();
	}

	public Map<String, String> getApplicationKey()
	{
		return configInfo.getApplicationKey();
	}

	public ConfigInfo getConfigInfo()
	{
		return configInfo;
	}

	/**
	 * Only the response to the latest asynchronous request is applied; responses with other keys,
	 * and any response after a synchronous request, are dropped. The key is checked under the lock.
	 */
	public void processClientUpdate(AsyncParameterConfigurationRequest request)
	{
		this.lock.lock();
		try
		{
			if (this.lockKey != null && this.lockKey.equals(request.getChave()))
			{
				processUpdate(request);
			}
			else
			{
				LOGGER.trace("Requisição UUID: " + request.getChave() + " ignorada.");
			}
		}
		finally
		{
			this.lock.unlock();
		}
	}

	/**
	 * Public and locks on its own, and it is also reached from processClientUpdate with the lock
	 * already held. lockKey is cleared first, so a duplicate of this reply is ignored later.
	 * Versions match when both are null or equal strings: remote "2.0" against local "1.0" skips
	 * the callback and sends a new async full request, which stores a fresh key. Because
	 * updateSettings runs first, that request uses the server-supplied settings.
	 */
	public void processUpdate(AsyncParameterConfigurationRequest request)
	{
		try
		{
			this.lock.lock();
			LOGGER.trace("Requisição UUID: " + request.getChave() + " será processada.");
			this.lockKey = null;
			String remoteVersion = request.getConfigInfo().getVersion();
			String localVersion = configInfo.getVersion();

			updateSettings(request);

			if (remoteVersion == null && localVersion == null || (remoteVersion != null && remoteVersion.equals(localVersion)))
			{
				handlerParamUpdates(request.getParameters());
			}
			else
			{
				LOGGER.info("Versão remota não é a mesma da inicialização do cliente [remoteVersion: {} localVersion: {}]. Refazendo consulta assíncrona para atualização da parametrização...", remoteVersion, localVersion);
				requestAsyncCompleteParamValueUpdate();
			}
		}
		finally
		{
			this.lock.unlock();
		}
	}

	/**
	 * Logs one fqdn=value line per entry and then passes the same list to the callback; params is
	 * iterated, so it must not be null.
	 */
	private void handlerParamUpdates(List<ClientValueDTO<?>> params)
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Lista de parâmetros retornada pelo servidor:\n");
		String newline = "";
		for (ClientValueDTO<?> clientValueDTO : params)
		{
			builder.append(newline).append(clientValueDTO.getFqdn()).append("=").append(clientValueDTO.getValue());
			newline = "\n";
		}
		LOGGER.trace(builder.toString());
		this.updateHandler.accept(params);
	}

	/**
	 * Keeps the local version so later comparisons in processUpdate still use the version given at
	 * init.
	 */
	private void updateSettings(AsyncParameterConfigurationRequest request)
	{
		String localVersion = configInfo.getVersion();
		this.configInfo = request.getConfigInfo();
		configInfo.setVersion(localVersion);
		LOGGER.info("Atualização de Informações do Serv. de Configuração: {}", this.configInfo.toString());
	}

	/**
	 * Checks this client's configInfo, not the config passed to the request methods. The order is:
	 * type non-empty, key map non-empty, server address not blank after trimming, and port above
	 * zero. When createIfNotExists is true, it also requires a non-empty name, non-null group and
	 * domain, and a non-blank local address; an empty group name still passes.
	 */
	private void validateSendSettings()
	{
		if ((configInfo.getApplicationType() == null || configInfo.getApplicationType().isEmpty()))
		{
			throw new ConfigurationServiceException(INVALID_APPLICATION_TYPE);
		}
		else if (configInfo.getApplicationKey() == null || configInfo.getApplicationKey().isEmpty())
		{
			throw new ConfigurationServiceException(NO_APPLICATION_KEY_SPECIFIED);
		}

		if ((configInfo.getServerAddress() == null || configInfo.getServerAddress().trim().isEmpty()))
		{
			throw new ConfigurationServiceException(NO_SERVER_ADDRESS_SPECIFIED);
		}
		else if (configInfo.getServerPort() == null || configInfo.getServerPort() <= 0)
		{
			throw new ConfigurationServiceException(INVALID_SERVER_PORT_SPECIFIED);
		}

		if (configInfo.getCreateIfNotExists() != null && configInfo.getCreateIfNotExists())
		{
			if (configInfo.getApplicationName() == null || (configInfo.getApplicationName() != null && configInfo.getApplicationName().isEmpty()))
			{
				throw new ConfigurationServiceException(INVALID_APPLICATION_NAME);
			}
			else if (configInfo.getGroupName() == null)
			{
				throw new ConfigurationServiceException(NO_GROUP_SPECIFIED);
			}
			else if (configInfo.getGroupDomainName() == null)
			{
				throw new ConfigurationServiceException(NO_DOMAIN_SPECIFIED);
			}
			else if (configInfo.getLocalAddress() == null || (configInfo.getLocalAddress() != null && configInfo.getLocalAddress().trim().isEmpty()))
			{
				throw new ConfigurationServiceException(NO_LOCAL_ADDRESS_SPECIFIED);
			}
		}
	}
}
