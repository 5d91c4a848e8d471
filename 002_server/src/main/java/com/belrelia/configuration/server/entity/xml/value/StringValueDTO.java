/*
 * XML form of a text parameter value under the string element, the counterpart of StringValue.
 */
package com.belrelia.configuration.server.entity.xml.value;

import com.belrelia.configuration.server.entity.value.StringValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Representa uma instância de parâmetro STRING, um texto.
 */
@XmlRootElement(name = "string")
@XmlAccessorType(XmlAccessType.FIELD)
public class StringValueDTO extends ParameterValueDTO<String, StringValue> {

	/**
	 * Null and empty text differ here: null may appear as an xsi:nil element, and empty text as an
	 * empty element.
	 */
	@XmlElement(required = false, nillable = true)
	private String value;

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}
}
