// Stand-in for the messaging library, which no registry serves: see README.md.
package com.belrelia.messaging;

/**
 * Receives one-way requests; nothing it throws reaches the sender.
 */
public interface AsyncListener<T>
{
	void execute(T request);
}
