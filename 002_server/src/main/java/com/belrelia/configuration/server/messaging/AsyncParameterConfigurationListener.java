/*
 * Handles asynchronous client parameter requests by running each one on a cached thread pool, so
 * execute returns at once. Inside the task the request is validated first. A CLIENT_SEARCH request
 * then registers or updates the calling application and hands it to ParameterSyncBusiness to send
 * a CLIENT_SEARCH_RESPONSE message. Any other type is only logged.
 */
package com.belrelia.configuration.server.messaging;

import com.belrelia.configuration.client.messaging.AsyncParameterConfigurationRequest;
import com.belrelia.configuration.client.messaging.ConfigurationOperation;
import com.belrelia.configuration.server.business.ParameterSyncBusiness;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.messaging.AsyncListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.transaction.Transactional;

import org.slf4j.Logger;

@Singleton
public class AsyncParameterConfigurationListener extends ParameterConfigurationListener implements AsyncListener<AsyncParameterConfigurationRequest> {
	
	@Inject
	private ParameterSyncBusiness synchBusiness;
	
	@Inject
	private Logger logger;
	
	private ExecutorService tpe = Executors.newCachedThreadPool();
	
	@Override
	public void execute(AsyncParameterConfigurationRequest request) {
		// Validation runs inside the task, so an IllegalArgumentException from it is thrown on the
		// pool thread and never reaches the caller of execute.
		tpe.execute(() -> {
			super.validateRequest(request);
			
			if (request.getType() == ConfigurationOperation.CLIENT_SEARCH) {
				logger.info("Requisição assíncrona de parâmetros recebida pelo servidor: {}", 
								(request.getConfigInfo() != null ? request.getConfigInfo().toString() : "[SEM INFO]"));
				
				asyncSearchAllParameters(request);
			} else {
				logger.info("Requisição assíncrona de parâmetros com tipo desconhecido será ignorada. Dados: {}",
								(request.getConfigInfo() != null ? request.getConfigInfo().toString() : "[SEM INFO]"));
			}
		});
	}
	
	@Transactional
	void asyncSearchAllParameters(AsyncParameterConfigurationRequest request) {
		try {
			Application app = persistRequestApp(request);
			
			synchBusiness.sendAsyncUpdateParametersMessage(app, request.getDeltaReference(), ConfigurationOperation.CLIENT_SEARCH_RESPONSE, request.getChave());
		} catch (Throwable e) {
			logger.error("Erro ao buscar parâmetros de aplicação.", e);
		}
	}
	
}
