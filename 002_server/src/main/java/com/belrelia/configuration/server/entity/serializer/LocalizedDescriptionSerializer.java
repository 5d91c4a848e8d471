/*
 * Jackson serializer that writes a list of parameter descriptions as one JSON value. It picks the
 * complete description whose locale equals the locale returned by LocaleThreadLocal.get(), and
 * falls back to the first element's description when no locale matches.
 */
package com.belrelia.configuration.server.entity.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.belrelia.configuration.server.entity.ParameterDescription;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocalizedDescriptionSerializer extends JsonSerializer<List<ParameterDescription>>{

	@Override
	public void serialize(List<ParameterDescription> list, JsonGenerator gen, SerializerProvider serializers) throws IOException, JsonProcessingException {
		// The fallback is read before the loop, so an empty list throws here. The first matching
		// locale wins.
		String ret  = list.get(0).getCompleteDescription();
		Locale locale = LocaleThreadLocal.get();
		for(ParameterDescription parameterDescription : list){
			if(parameterDescription.getLocale().equals(locale)){
				ret = parameterDescription.getCompleteDescription();
				break;
			}
		}
		gen.writeObject(ret);
	}

}
