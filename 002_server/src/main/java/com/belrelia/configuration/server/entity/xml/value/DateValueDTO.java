/*
 * Carries a DATE parameter value for XML binding. JAXB reads and writes the single field directly
 * as an xsd:dateTime calendar, and the definition, group and flags come from the generic parent
 * class.
 */
package com.belrelia.configuration.server.entity.xml.value;

import com.belrelia.configuration.server.entity.value.DateValue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Representa uma instância de parâmetro DATE, ou seja, um parâmetro que armazena 
 * uma data mais hora.
 *
 */
@XmlRootElement(name = "date")
@XmlAccessorType(XmlAccessType.FIELD)
public class DateValueDTO extends ParameterValueDTO<XMLGregorianCalendar, DateValue> {
	
	/**
	 * With field access JAXB skips the accessors. Nillable lets an absent date be written as an
	 * explicit nil element instead of being left out.
	 */
	@XmlSchemaType(name = "dateTime")
	@XmlElement(required = false, nillable = true)
	private XMLGregorianCalendar value;
	
	@Override
	public XMLGregorianCalendar getValue() {
		return value;
	}

	@Override
	public void setValue(XMLGregorianCalendar value) {
		this.value = value;
	}
}
