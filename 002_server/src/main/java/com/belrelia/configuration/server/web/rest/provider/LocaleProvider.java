/*
 * A request filter that stores each request's preferred Locale in LocaleThreadLocal, so that code
 * running later on the same thread can read it.
 */
package com.belrelia.configuration.server.web.rest.provider;

import com.belrelia.configuration.server.entity.serializer.LocaleThreadLocal;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.ext.Provider;

@Provider
public class LocaleProvider implements ContainerRequestFilter {

	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		Locale locale = Locale.forLanguageTag("pt-br");
		List<Locale> acceptableLanguages = requestContext.getAcceptableLanguages();
		// pt-br is the fallback when the list is null or empty; otherwise the first entry is used,
		// which JAX-RS sorts highest q-value first.
		if (acceptableLanguages != null && !acceptableLanguages.isEmpty()) {
			locale = acceptableLanguages.get(0);
		}
		LocaleThreadLocal.set(locale);
	}
}
