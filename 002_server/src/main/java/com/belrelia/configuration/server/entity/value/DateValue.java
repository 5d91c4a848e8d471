/*
 * Entity subtype for date parameter values; the date is stored as ISO-8601 text with milliseconds
 * and a zone offset, parsed on read, and shown to users as day/month/year.
 */
package com.belrelia.configuration.server.entity.value;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value = "Date")
public class DateValue extends ParameterValue {

	private static final long serialVersionUID = 4795807205620002008L;

	@Override
	public Date getValue() {
		Date retorno = null;
		try {
			// SimpleDateFormat instances are not thread-safe, so each call builds its own.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
			retorno = sdf.parse(value);	
		} catch (Exception e) {/* faz nada mesmo*/}
		return retorno;
	}

	@JsonProperty
	public void setValue(Date valor) {
		this.value = null;
		if(valor != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
			// The pattern's XXX writes the default zone's offset, so parsing restores the same
			// instant.
			this.value = sdf.format(valor);
		}
	}

	@Override
	@JsonIgnore
	public void setValue(Object v) {
		if ( v != null && !( v instanceof Date ) ) {
    		throw new IllegalArgumentException( "Valor inválido" );
        }
        setValue((Date)v);
	}
	
	@Override
	@JsonProperty(value = "presentationValue")
	public String toString() {
		if (value != null) {
			// The stored text is parsed again and only the day, month and year are shown, in the
			// default time zone.
			return new SimpleDateFormat("dd/MM/yyyy").format(getValue());
		}
		return "";
	}
}
