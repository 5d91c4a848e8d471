/*
 * Subtype of the parameter request with no extra fields, matched by the async listener's type
 * parameter.
 */
package com.belrelia.configuration.client.messaging;

import java.util.UUID;

public class AsyncParameterConfigurationRequest extends ParameterConfigurationRequest {

	private static final long serialVersionUID = 4896977295131822769L;

	public AsyncParameterConfigurationRequest(ConfigurationOperation type, UUID chave) {
		super(type, chave);
	}

}
