/*
 * Entity subtype for decimal parameter values; the number is kept as text in the inherited value
 * column under the BigDecimal discriminator and parsed back on each read.
 */
package com.belrelia.configuration.server.entity.value;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value = "BigDecimal")
public class BigDecimalValue extends ParameterValue {

	private static final long serialVersionUID = 2803818636053526558L;

	@Override
	public BigDecimal getValue() {
		// Text written by BigDecimal.toString, even scientific forms such as 1E+3, parses back to
		// the same value.
		return value != null ? new BigDecimal(value) : null;
	}

	@JsonProperty
	public void setValue(BigDecimal valor) {
		this.value = null;
		if(valor != null) {
			this.value = valor.toString();
		}
	}

	@Override
	@JsonIgnore
	public void setValue(Object v) {
		if ( v != null && !( v instanceof BigDecimal ) ) {
    		throw new IllegalArgumentException( "Valor inválido" );
        }
        setValue((BigDecimal)v);
	}
	
	@Override
	@JsonProperty(value = "presentationValue")
	public String toString() {
		// Shown as presentationValue, this is the stored text unchanged, or an empty string when
		// unset.
		if (value != null) {
			return value;
		}
		return "";
	}

}
