/*
 * Entity subtype for integer parameter values, stored as decimal text in the inherited value
 * column and parsed back on each read.
 */
package com.belrelia.configuration.server.entity.value;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value = "Integer")
public class IntegerValue extends ParameterValue {

	private static final long serialVersionUID = -7826352100208240646L;

	@Override
	public Integer getValue() {
		// new Integer throws NumberFormatException when the stored text is not a whole number
		// within int range.
		return value != null ? new Integer(value) : null;
	}

	@JsonProperty
	public void setValue(Integer valor) {
		this.value = null;
		if(valor != null) {
			this.value = valor.toString();
		}
	}

	@Override
	@JsonIgnore
	public void setValue(Object v) {
		// Any non-Integer argument, such as a Long, is rejected; null clears the stored text.
		if ( v != null && !( v instanceof Integer ) ) {
    		throw new IllegalArgumentException( "Valor inválido" );
        }
        setValue((Integer)v);
	}
	
	@Override
	@JsonProperty(value = "presentationValue")
	public String toString() {
		return value != null ? value : "";
	}

}
