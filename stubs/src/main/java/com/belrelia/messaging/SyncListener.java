// Stand-in for the messaging library, which no registry serves: see README.md.
package com.belrelia.messaging;

/**
 * Answers requests; a MessagingException it throws is thrown again at the sender.
 */
public interface SyncListener<T, R>
{
	R execute(T request) throws MessagingException;
}
