// Stand-in for the messaging library, which no registry serves: see README.md.
package com.csi.services.communication.messaging;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the messaging settings. Until configurar is called they are loaded once from
 * /MessagingConstants.properties on the classpath; without that file there are none.
 */
public final class ControladorDeMensagens
{
	private static final String RESOURCE = "MessagingConstants.properties";

	private static Properties settings;

	private ControladorDeMensagens()
	{
	}

	public static synchronized void configurar(Properties properties)
	{
		Properties copy = new Properties();
		for (String name : properties.stringPropertyNames())
		{
			copy.setProperty(name, properties.getProperty(name));
		}
		settings = copy;
	}

	static synchronized Properties settings()
	{
		if (settings == null)
		{
			settings = new Properties();
			ClassLoader context = Thread.currentThread().getContextClassLoader();
			InputStream in = context != null ? context.getResourceAsStream(RESOURCE) : null;
			if (in == null)
			{
				in = ControladorDeMensagens.class.getResourceAsStream("/" + RESOURCE);
			}
			if (in != null)
			{
				try (InputStream stream = in)
				{
					settings.load(stream);
				}
				catch (IOException e)
				{
					Logger.getLogger(ControladorDeMensagens.class.getName()).log(Level.WARNING, "Could not read " + RESOURCE, e);
				}
			}
		}
		return settings;
	}
}
