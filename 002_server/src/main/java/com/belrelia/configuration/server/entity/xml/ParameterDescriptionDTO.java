/*
 * JAXB transfer form of one localized description of a parameter: a short description, a complete
 * description and a locale string. The locale is kept as text with a default of pt_BR and is
 * exposed as a java.util.Locale through getLocale and setLocale, which convert in opposite
 * directions.
 */
package com.belrelia.configuration.server.entity.xml;

import com.belrelia.configuration.server.entity.ParameterDescription;

import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "parameter-description")
@XmlAccessorType(XmlAccessType.FIELD)
public class ParameterDescriptionDTO extends DTO<ParameterDescription> {
	
	@XmlElement(nillable = false, required = true)
	private String completeDescription;
	
	@XmlElement(nillable = false, required = true)
	private String description;
	
	/**
	 * Kept as text; the initializer supplies pt_BR when unmarshalling leaves the field unset.
	 */
	@XmlElement(nillable = false, required = false, defaultValue = "pt_BR")
	private String locale = "pt_BR";
	
	public ParameterDescriptionDTO() {
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCompleteDescription() {
		return completeDescription;
	}

	public void setCompleteDescription(String completeDescription) {
		this.completeDescription = completeDescription;
	}

	/**
	 * "pt_BR" becomes "pt-br" and splits into "pt" and "br". Locale uppercases the country, giving
	 * pt_BR. Spaces around the separator are allowed, and a language alone ("es") gives a locale
	 * without country.
	 */
	public Locale getLocale() {
		// Any parts after the second are dropped, so a value such as pt_BR_x gives the same locale
		// as pt_BR.
		String[] split = locale.replaceAll("_", "-").toLowerCase().split("\\s*-\\s*");
		return split.length > 1 ? new Locale(split[0], split[1]) : new Locale(split[0]);
	}

	/**
	 * Stores Locale.toString(), for example pt_BR for new Locale("pt", "BR"), which getLocale
	 * parses back; passing null throws NullPointerException.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale.toString();
	}
	
	
	@Override
	public String toString() {
		// Returns the empty string whatever the field values are.
		return "";
	}
	
}
