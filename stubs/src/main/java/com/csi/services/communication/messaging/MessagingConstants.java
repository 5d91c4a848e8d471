// Stand-in for the messaging library, which no registry serves: see README.md.
package com.csi.services.communication.messaging;

import com.csi.services.communication.exception.ExcecaoParametroInvalido;

/**
 * Reads the messaging settings held by {@link ControladorDeMensagens}.
 */
public final class MessagingConstants
{
	/** Setting holding the local messaging port. */
	public static final String IDENT_SERVICO_LOCAL = "identServicoLocal";

	private MessagingConstants()
	{
	}

	public static String getIdentServicoLocal() throws ExcecaoParametroInvalido
	{
		String value = ControladorDeMensagens.settings().getProperty(IDENT_SERVICO_LOCAL);
		if (value == null || value.trim().isEmpty())
		{
			throw new ExcecaoParametroInvalido("Messaging setting '" + IDENT_SERVICO_LOCAL + "' is not set.");
		}
		return value.trim();
	}
}
