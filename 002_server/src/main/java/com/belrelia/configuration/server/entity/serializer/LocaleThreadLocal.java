package com.belrelia.configuration.server.entity.serializer;

import java.util.Locale;

/**
 * Localização da requisição em curso, guardada por thread.
 */
public final class LocaleThreadLocal {

	private static final ThreadLocal<Locale> LOCALE = new ThreadLocal<>();

	private LocaleThreadLocal() {
	}

	public static Locale get() {
		return LOCALE.get();
	}

	public static void set(Locale locale) {
		LOCALE.set(locale);
	}

}
