/*
 * Entity subtype for boolean parameter values, stored as the text true or false and parsed back on
 * each read.
 */
package com.belrelia.configuration.server.entity.value;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value = "Boolean")
public class BooleanValue extends ParameterValue {

	private static final long serialVersionUID = -5283247999145585748L;

	@Override
	public Boolean getValue() {
		// Boolean.valueOf gives true only for text equal to true ignoring case, so any other
		// stored text reads as false.
		return value!= null ? Boolean.valueOf(value) : null;
	}

	@JsonProperty
	public void setValue(Boolean valor) {
		this.value = null;
		if(valor != null) {
			this.value = valor.toString();
		}
	}

	@Override
	@JsonIgnore
	public void setValue(Object v) {
		// Any non-Boolean argument is rejected, while null clears the stored text through the
		// typed setter.
		if ( v != null && !( v instanceof Boolean ) ) {
    		throw new IllegalArgumentException( "Valor inválido" );
        }
        setValue((Boolean)v);
	}

	@Override
	@JsonProperty(value = "presentationValue")
	public String toString() {
		return value != null ? value : "";
	}

}
