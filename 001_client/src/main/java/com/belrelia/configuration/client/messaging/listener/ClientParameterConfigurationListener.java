/*
 * Empty abstract base with no state or methods for subclasses.
 */
package com.belrelia.configuration.client.messaging.listener;

public abstract class ClientParameterConfigurationListener {
}
