// Stand-in for the messaging library, which no registry serves: see README.md.
package com.csi.services.communication.exception;

public class ExcecaoParametroInvalido extends Exception
{
	private static final long serialVersionUID = 1L;

	public ExcecaoParametroInvalido(String message)
	{
		super(message);
	}
}
