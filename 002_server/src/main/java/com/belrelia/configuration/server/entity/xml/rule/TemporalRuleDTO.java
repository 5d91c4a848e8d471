/*
 * JAXB mapping of a temporal activation rule as a temporal-rule element. Fields are bound
 * directly, with the begin and end bounds written as xs:dateTime.
 */
package com.belrelia.configuration.server.entity.xml.rule;

import com.belrelia.configuration.server.entity.value.rules.TemporalRule;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlRootElement(name = "temporal-rule")
@XmlAccessorType(XmlAccessType.FIELD)
public class TemporalRuleDTO extends ActivationRuleDTO<TemporalRule> {
	/**
	 * Either bound may be absent in the XML, and then its field stays null. The converters treat a
	 * null bound as open on that side.
	 */
	@XmlElement
	@XmlSchemaType(name = "dateTime")
	private XMLGregorianCalendar begin;

	@XmlElement
	@XmlSchemaType(name = "dateTime")
	private XMLGregorianCalendar end;

	public XMLGregorianCalendar getBegin() {
		return begin;
	}

	public void setBegin(XMLGregorianCalendar begin) {
		this.begin = begin;
	}

	public XMLGregorianCalendar getEnd() {
		return end;
	}

	public void setEnd(XMLGregorianCalendar end) {
		this.end = end;
	}

	@Override
	public String toString() {
		// The output is only for display and is never parsed. A missing bound prints as empty
		// text, so a rule with only a begin gives " [ temporal: <begin> -  ] ".
		StringBuilder retorno = new StringBuilder();
		// Uses the JVM's default locale and time zone with medium date and time style, so the same
		// rule can print differently on different servers.
		DateFormat formatter = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		String begin = (this.begin != null ? formatter.format(this.begin.toGregorianCalendar().getTime()) : "");
		String end = (this.end != null ? formatter.format(this.end.toGregorianCalendar().getTime()) : "");
		retorno.append(" [ ").append("temporal: ").append(begin).append(" - ").append(end).append(" ] ");
		return retorno.toString();
	}

}
