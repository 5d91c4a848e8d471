/*
 * Answers synchronous client parameter requests on the caller's thread. The request is validated
 * first. A CLIENT_SEARCH request then registers or updates the calling application and returns
 * that application's parameters from ParameterSyncBusiness, passing along the request's delta
 * reference. Any other type is logged and answered with null.
 */
package com.belrelia.configuration.server.messaging;

import com.belrelia.configuration.client.messaging.ConfigurationOperation;
import com.belrelia.configuration.client.messaging.ParameterConfigurationRequest;
import com.belrelia.configuration.client.messaging.ParameterConfigurationResponse;
import com.belrelia.configuration.server.business.ParameterSyncBusiness;
import com.belrelia.configuration.server.entity.Application;
import com.belrelia.messaging.MessagingException;
import com.belrelia.messaging.SyncListener;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.transaction.Transactional;

import org.slf4j.Logger;

@Singleton
public class SyncParameterConfigurationListener extends ParameterConfigurationListener implements SyncListener<ParameterConfigurationRequest, ParameterConfigurationResponse> {

	@Inject
	private ParameterSyncBusiness parameterSyncBusiness;
	
	@Inject
	private Logger logger;

	@Override
	public ParameterConfigurationResponse execute(ParameterConfigurationRequest request) throws MessagingException {
		ParameterConfigurationResponse retorno = null;

		// A validation failure reaches the caller as IllegalArgumentException, outside the
		// MessagingException wrapping below.
		super.validateRequest(request);
		
		if (request.getType() == ConfigurationOperation.CLIENT_SEARCH) {
			logger.info("Requisição síncrona de parâmetros recebida pelo servidor: {}", 
							(request.getConfigInfo() != null ? request.getConfigInfo().toString() : "[SEM INFO]"));
			retorno = searchAllParameters(request);
		} else {
			logger.info("Requisição assíncrona de parâmetros com tipo desconhecido será ignorada. Dados: {}",
							(request.getConfigInfo() != null ? request.getConfigInfo().toString() : "[SEM INFO]"));
		}

		return retorno;
	}
	
	@Transactional
	ParameterConfigurationResponse searchAllParameters(ParameterConfigurationRequest request) throws MessagingException {
		try {
			ParameterConfigurationResponse retorno = new ParameterConfigurationResponse();
			
			Application requestedApp = super.persistRequestApp(request);

			// When lookup-only mode finds no application, the response goes back without
			// parameters instead of failing.
			if (requestedApp != null) {
				retorno.setParameters(parameterSyncBusiness
						.getApplicationParameters(requestedApp, request.getDeltaReference()));
			}
			
			return retorno;
		} catch (Throwable e) {
			logger.error("Erro ao buscar parâmetros de aplicação.", e);
			throw new MessagingException("Erro ao buscar parâmetros de aplicação.", e);
		}
	}
	
}
