/*
 * Receives async parameter requests and routes them by operation type to the ConfigurationClient
 * singleton: search responses go to processClientUpdate, server updates to processUpdate, and any
 * other type is ignored.
 */
package com.belrelia.configuration.client.messaging.listener;

import com.belrelia.configuration.client.ConfigurationClient;
import com.belrelia.configuration.client.messaging.AsyncParameterConfigurationRequest;
import com.belrelia.messaging.AsyncListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncClientParameterConfigurationListener extends ClientParameterConfigurationListener  implements
	AsyncListener<AsyncParameterConfigurationRequest> {

	private static final Logger LOGGER = LoggerFactory.getLogger(AsyncClientParameterConfigurationListener.class);

	@Override
	public void execute(AsyncParameterConfigurationRequest request) {

		// A null key is logged as a fixed marker text instead of null.
		LOGGER.trace("Nova Requisi\u00e7\u00e3o enviada pelo Servidor: " + request.getType() + " UUID: " + (request.getChave() != null ? request.getChave() : "SEM DEFINICAO"));

		// Exceptions from the switch and processing, including a null type, are logged with type
		// and key and not rethrown.
		try {

			switch (request.getType()) {
				case CLIENT_SEARCH_RESPONSE:
					ConfigurationClient.getInstance().processClientUpdate(request);
					break;
				case SERVER_UPDATE:
					ConfigurationClient.getInstance().processUpdate(request);
					break;
				default:
					break;
			}

		} catch (Exception e) {
			LOGGER.error("Erro ao processar requisi\u00e7\u00e3o: " + request.getType() + " UUID: " + (request.getChave() != null ? request.getChave() : "SEM DEFINICAO"), e);
		}

	}

}
