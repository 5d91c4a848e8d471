/*
 * Operation kinds a request carries; the async listener acts on two.
 */
package com.belrelia.configuration.client.messaging;

public enum ConfigurationOperation {
	
	CLIENT_SEARCH,
	CLIENT_SEARCH_RESPONSE,
	SERVER_UPDATE;
}
