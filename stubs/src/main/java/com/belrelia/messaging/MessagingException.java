// Stand-in for the messaging library, which no registry serves: see README.md.
package com.belrelia.messaging;

public class MessagingException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MessagingException(String message)
	{
		super(message);
	}

	public MessagingException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
