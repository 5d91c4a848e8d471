/*
 * XML form of a whole-number parameter value under the integer element, the counterpart of
 * IntegerValue.
 */
package com.belrelia.configuration.server.entity.xml.value;

import com.belrelia.configuration.server.entity.value.IntegerValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Representa uma instância de parâmetro INTEGER, um número inteiro.
 */
@XmlRootElement(name = "integer")
@XmlAccessorType(XmlAccessType.FIELD)
public class IntergerValueDTO extends ParameterValueDTO<Integer, IntegerValue> {

	/**
	 * A boxed Integer, so it can be null, and nillable so an explicit null may be written as
	 * xsi:nil.
	 */
	@XmlElement(required = false, nillable = true)
	private Integer value;

	@Override
	public Integer getValue() {
		return value;
	}

	@Override
	public void setValue(Integer value) {
		this.value = value;
	}
}
