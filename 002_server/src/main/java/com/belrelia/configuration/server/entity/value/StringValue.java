/*
 * Entity subtype for plain text parameter values; the text is stored unchanged and masked for
 * display unless the definition is known and not hidden.
 */
package com.belrelia.configuration.server.entity.value;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue(value = "String")
public class StringValue extends ParameterValue {

	private static final long serialVersionUID = -5589321031128553704L;

	public StringValue() {}

    /**
     * Delegates to setValue(Object), so the same type check applies.
     */
    public StringValue(String valor) {
        setValue(valor);
    }
	
	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(Object v) {
		if ( v != null && !( v instanceof String ) ) {
    		throw new IllegalArgumentException( "Valor inválido" );
        }
        value = (String)v;
	}

	@Override
	@JsonProperty(value = "presentationValue")
	public String toString() {
		if (value != null) {
			// Masking also applies when no definition is attached, because the text is shown only
			// for a definition whose hidden flag is false.
			if((getParameterDefinition() != null && !getParameterDefinition().getHidden())){
				return value;
			}else {
				// A string of n zero characters becomes n U+25CF circles, so secret shows as six
				// circles and only the length is visible.
				return new String(new char[value.length()]).replace('\0', '\u25cf');
			}
		}
		return "";
	}
	
	/**
	 * The processed value is the display text, so hidden strings come out masked.
	 */
	@Override
	public String getProcessedValue() {
		return toString();
	}

}
