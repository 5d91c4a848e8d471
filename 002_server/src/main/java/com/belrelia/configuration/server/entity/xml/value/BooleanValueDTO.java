/*
 * XML form of a true-or-false parameter value under the boolean element, the counterpart of
 * BooleanValue.
 */
package com.belrelia.configuration.server.entity.xml.value;

import com.belrelia.configuration.server.entity.value.BooleanValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Representa uma instância de parâmetro BOOLEAN.
 */
@XmlRootElement(name = "boolean")
@XmlAccessorType(XmlAccessType.FIELD)
public class BooleanValueDTO extends ParameterValueDTO<Boolean, BooleanValue> {

	/**
	 * Boxed so the value can be null, and nillable so JAXB can write that null as an xsi:nil
	 * element.
	 */
	@XmlElement(required = false, nillable = true)
	private Boolean value;

	@Override
	public Boolean getValue() {
		return value;
	}

	@Override
	public void setValue(Boolean value) {
		this.value = value;
	}
}
