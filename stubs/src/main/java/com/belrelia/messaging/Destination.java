// Stand-in for the messaging library, which no registry serves: see README.md.
package com.belrelia.messaging;

import java.io.Serializable;

/**
 * Where a message goes. A null port means the local messaging port
 * (MessagingConstants.getIdentServicoLocal()).
 */
public class Destination implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String address;

	private final Integer port;

	public Destination(String address)
	{
		this(address, null);
	}

	public Destination(String address, Integer port)
	{
		this.address = address;
		this.port = port;
	}

	public String getAddress()
	{
		return address;
	}

	public Integer getPort()
	{
		return port;
	}

	@Override
	public String toString()
	{
		return address + ":" + (port != null ? port : "<default>");
	}
}
