/*
 * Builds and sends asynchronous parameter-update messages to registered applications. The
 * per-application send checks the application, fills the request's ConfigInfo with the
 * application's identity and this server's address and ports (loadConfigInfoResponse), attaches
 * its parameter values (getApplicationParameters), and hands the request to MessagingService. When
 * the application type has a message config, that send also carries retry and expiry settings. The
 * two entry points, by application id and by group id, act only on applications with two-way sync.
 * They stamp and persist lastSync, then run the send off the caller's thread.
 */
package com.belrelia.configuration.server.business;

import com.csi.services.communication.messaging.MessagingConstants;
import com.belrelia.configuration.client.ConfigInfo;
import com.belrelia.configuration.client.entity.ClientValueDTO;
import com.belrelia.configuration.client.exception.ConfigurationServiceException;
import com.belrelia.configuration.client.messaging.AsyncParameterConfigurationRequest;
import com.belrelia.configuration.client.messaging.ConfigurationOperation;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.configuration.server.entity.value.ParameterValue;
import com.belrelia.configuration.server.web.listener.ApplicationListener;
import com.belrelia.messaging.Destination;
import com.belrelia.messaging.MessageConfig;
import com.belrelia.messaging.MessagingException;
import com.belrelia.messaging.MessagingService;

import java.lang.management.ManagementFactory;
import java.net.Inet4Address;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.enterprise.concurrent.ManagedExecutorService;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;
import javax.transaction.Transactional;

import org.slf4j.Logger;

@ApplicationScoped
@Transactional(Transactional.TxType.SUPPORTS)
public class ParameterSyncBusiness {
    @Inject
    private Logger LOGGER;

    @Inject
    private ParameterValueBusiness parameterValueBusiness;

    @Inject
    private GroupBusiness groupBusiness;

    @Inject
    private ApplicationBusiness applicationBusiness;

    @Resource
    private ManagedExecutorService executor;

    /**
     * A null deltaReference sends the full parameter set. Throws ConfigurationServiceException
     * when the application or its id is null, or when the messaging layer fails.
     */
    public void sendAsyncUpdateParametersMessage(Application app, Date deltaReference,
                                                 ConfigurationOperation op, UUID messageKey) {
        if (app == null || app.getId() == null) {
            LOGGER.debug("Vai levantar exe\u00e7\u00e3o ConfigurationServiceException");
            throw new ConfigurationServiceException("A aplica\u00e7\u00e3o ainda n\u00e3o foi cadastrada.");
        }

        AsyncParameterConfigurationRequest request = new AsyncParameterConfigurationRequest(op, messageKey);
        // Address-lookup failures inside loadConfigInfoResponse are logged rather than thrown, so
        // the message still goes out with whatever server fields were set.
        loadConfigInfoResponse(app, messageKey, request.getConfigInfo());
        request.setParameters(getApplicationParameters(app, deltaReference));

        try {
            LOGGER.info("Enviando parâmetrização versionada em {} para a aplicação {} ({}:{})", 
                app.getAppVersion(), app.getName(), app.getAddress(), app.getPort());

            Destination destination = new Destination(app.getAddress());
            // The port is added only when the application has one; otherwise the address-only
            // destination is kept.
            if (app.getPort() != null) {
                destination = new Destination(app.getAddress(), app.getPort());
            }

            // Either setting may be null. The expiry is absolute: 30 minutes configured at 10:00
            // gives a timeToLive of 10:30.
            if (app.getAppType().getMessageConfig() != null) {
                Integer maxRetries = app.getAppType().getMessageConfig().getMaxRetries();
                Integer timeToLiveMinutes = app.getAppType().getMessageConfig().getTimeToLiveMinutes();

                Date timeToLive = null;
                if (timeToLiveMinutes != null)
                    timeToLive = addMinutesToDate(new Date(), timeToLiveMinutes);

                LOGGER.debug("timeToLiveMinutes: {}, maxRetries: {}, timeToLive: {}",
                    timeToLiveMinutes, maxRetries, timeToLive);

                MessagingService.getInstance().sendAsync(request, destination,
                    new MessageConfig(maxRetries, timeToLive));
            }else {
                LOGGER.debug("Enviando mensagem sem parametros");
                MessagingService.getInstance().sendAsync(request, destination);
            }

        } catch (MessagingException e) {
            LOGGER.error("Erro ao enviar mensagem para " + app.getAddress() + ":" + app.getPort(), e);
            throw new ConfigurationServiceException(e);
        }
    }

    /**
     * Calendar arithmetic in the default time zone and locale; rolls over hours and days, e.g.
     * 23:50 plus 15 gives 00:05 of the next day, and negative minutes move backwards.
     */
    public static Date addMinutesToDate(Date date, int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /**
     * Fills configInfo in place; the identity fields are set outside the try, so a missing group
     * or type fails the caller, while server-address errors are only logged.
     */
    public void loadConfigInfoResponse(Application app, UUID messageKey, ConfigInfo configInfo) {
        configInfo.setGroupName(app.getGroup().getName());
        configInfo.setGroupDomainName(app.getGroup().getDomain());
        configInfo.setApplicationName(app.getName());
        configInfo.setApplicationType(app.getAppType().getName());
        configInfo.setLocalAddress(app.getAddress());
        configInfo.setLocalPort(app.getPort());
        configInfo.setVersion(app.getAppVersion() != null ? app.getAppVersion().toString() : null);
        // Flattens the key list into attribute name to value; if two entries share a name, the
        // later put wins.
        configInfo.setApplicationKey(app.getApplicationKey().stream()
            .collect(HashMap::new, (m, kv) -> m.put(kv.getKeyAttribute().getName(), kv.getValue()),
                HashMap::putAll));

        try {

            // Through a proxy, host, application port and SSL flag come from
            // ApplicationConfiguration; otherwise they are discovered from the local host and the
            // JBoss socket bindings.
            if (ApplicationListener.COMM_VIA_PROXY) {
                String sysServerHost = ApplicationConfiguration.getHostname();
                Integer sysApplicationPort = ApplicationConfiguration.getPort();
                Boolean sysApplicationOverSSL = ApplicationConfiguration.isSSL();

                configInfo.setServerAddress(sysServerHost);
                // In both branches the messaging port is parsed from the local service identifier;
                // a non-numeric value throws NumberFormatException, which the outer catch logs.
                configInfo.setServerPort(Integer.parseInt(MessagingConstants.getIdentServicoLocal()));

                configInfo.setServerApplicationPort(sysApplicationPort);
                configInfo.setOverSSL(sysApplicationOverSSL);

                LOGGER.info("Dados do servidor enviados na sincronização de parâmetros: " + " ServerAddress: " + sysServerHost +
                        " ServerApplicationPort: " + sysApplicationPort + " OverSSL: " + sysApplicationOverSSL);
            }else {

                // Address preference is host name, then canonical host name, then the raw IP
                // address.
                String hostName = Inet4Address.getLocalHost().getHostName();
                String canonicalHostName = Inet4Address.getLocalHost().getCanonicalHostName();

                if(hostName != null) {
                    configInfo.setServerAddress(hostName);
                }else if(canonicalHostName != null) {
                    configInfo.setServerAddress(canonicalHostName);
                }else {
                    configInfo.setServerAddress(Inet4Address.getLocalHost().getHostAddress());
                }

                configInfo.setServerPort(Integer.parseInt(MessagingConstants.getIdentServicoLocal()));

                try {
                    // The https binding is tried first; a null boundPort is turned into
                    // AttributeNotFoundException so it falls through to the same http fallback,
                    // which marks the connection as not over SSL.
                    Integer serverPort = (Integer) ManagementFactory.getPlatformMBeanServer().getAttribute(
                            new ObjectName("jboss.as:socket-binding-group=standard-sockets,socket-binding=https"),
                        "boundPort");
                    if(serverPort == null) {
                        throw new AttributeNotFoundException();
                    }
                    configInfo.setServerApplicationPort(serverPort);
                    configInfo.setOverSSL(true);
                }catch(AttributeNotFoundException e) {
                    // If the http lookup also fails, that exception reaches the outer catch and
                    // the port fields stay unset.
                    Integer serverPort = (Integer) ManagementFactory.getPlatformMBeanServer().getAttribute(
                            new ObjectName("jboss.as:socket-binding-group=standard-sockets,socket-binding=http"),
                            "boundPort");
                    configInfo.setServerApplicationPort(serverPort);
                    configInfo.setOverSSL(false);
                }

                LOGGER.info("Dados do servidor enviados na sincronização de parâmetros: " + " ServerAddress: " + configInfo.getServerAddress() +
                        " ServerApplicationPort: " + configInfo.getServerApplicationPort() + " OverSSL: " + configInfo.isOverSSL());
            }

        }catch(Exception e) {
            // The message key may be null here, as both entry points pass null.
            LOGGER.error("Não foi possível obter as informações de endereço do servidor para mensagem UUID:" + messageKey, e);
        }

    }

    /**
     * lastSync is persisted inside this transaction before the send, so it is recorded even if the
     * later send fails. The send runs on a new thread, outside this transaction, and its
     * exceptions never reach the caller. Throws when appID is null or the application lacks
     * two-way sync.
     */
    @Transactional
    public void sendAsyncUpdateParametersMessageByApplication(Long appID) {
        if (appID != null) {
            Application application = applicationBusiness.search(appID);
            if (application.isTwoWaySync()) {
                application.setLastSync(new Date());
                applicationBusiness.persist(application);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendAsyncUpdateParametersMessage(application, null, 
                            ConfigurationOperation.SERVER_UPDATE, null);
                    }
                }).start();

            } else {
                throw new ConfigurationServiceException("Aplicação não configurada para envio de mensagens.");
            }
        } else {
            throw new ConfigurationServiceException("A aplicação ainda não foi cadastrada.");
        }
    }

    /**
     * Returns as soon as the tasks are submitted. Each task runs on the managed executor,
     * independently of the others.
     */
    public void sendAsyncUpdateParametersMessage(Long groupId) {
        List<Application> lista = groupBusiness.searchLinkedApplications(groupId);
        lista.stream()
                .filter(app -> app.isTwoWaySync()).forEach(application ->
                    executor.submit(() -> {
                        // A failure to save lastSync is logged and does not stop the send for that
                        // application.
                        try {
                            application.setLastSync(new Date());
                            applicationBusiness.persist(application);
                        } catch (Exception e) {
                            LOGGER.error("Falha ao atualizar data de última sincronização, " +
                                            "envio da configuração não será abortado", e);
                        }
                        sendAsyncUpdateParametersMessage(
                                application, null, ConfigurationOperation.SERVER_UPDATE, null);
                    })
                );
    }

    /**
     * With a deltaReference, only values updated strictly after it are kept. With a reference of
     * 10:00, a value updated at 10:00 is dropped and one updated at 10:01 is sent. Each value is
     * reduced to its definition's fqdn and value.
     */
    public List<ClientValueDTO<?>> getApplicationParameters(Application app, Date deltaReference) {
        List<ParameterValue> values = parameterValueBusiness.searchHierachicalParamValues(app);
        return values.parallelStream()
                .filter(p -> deltaReference != null ? p.getLastUpdate().compareTo(deltaReference) > 0 : true)
                .map(p -> new ClientValueDTO<>(p.getParameterDefinition().getFqdn(), p.getValue()))
                .collect(Collectors.toList());
    }
}
