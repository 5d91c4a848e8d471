// Stand-in for the messaging library, which no registry serves: see README.md.
package com.belrelia.messaging;

import java.io.Serializable;

/**
 * The answer a {@link SyncListener} sends back to {@link MessagingService#send}.
 */
public interface Response extends Serializable
{
}
