/*
 * XML form of a decimal parameter value under the big-decimal element, the counterpart of
 * BigDecimalValue in the data file.
 */
package com.belrelia.configuration.server.entity.xml.value;

import com.belrelia.configuration.server.entity.value.BigDecimalValue;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Representa uma instância de parâmetro BIG-DECIMAL, um número decimal.
 */
@XmlRootElement(name = "big-decimal")
@XmlAccessorType(XmlAccessType.FIELD)
public class BigDecimalValueDTO extends ParameterValueDTO<BigDecimal, BigDecimalValue> {

	/**
	 * Optional and nillable, so a null value can appear as an element marked xsi:nil instead of
	 * being left out.
	 */
	@XmlElement(required = false, nillable = true)
	private BigDecimal value;

	@Override
	public BigDecimal getValue() {
		return value;
	}

	@Override
	public void setValue(BigDecimal value) {
		this.value = value;
	}
}
