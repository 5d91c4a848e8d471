// Stand-in for the messaging library, which no registry serves: see README.md.
package com.belrelia.messaging;

import java.io.Serializable;

/**
 * A message sent through {@link MessagingService}; listeners are chosen by its exact class.
 */
public interface Request extends Serializable
{
}
