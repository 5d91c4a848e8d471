/*
 * XML form of a VersionRule, read and written as the version-rule element with optional begin and
 * end elements.
 */
package com.belrelia.configuration.server.entity.xml.rule;

import com.belrelia.configuration.server.entity.value.rules.VersionRule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Both bounds are optional version texts, e.g. "1.2.0". A null bound is left out of the XML.
 */
@XmlRootElement(name = "version-rule")
@XmlAccessorType(XmlAccessType.FIELD)
public class VersionRuleDTO extends ActivationRuleDTO<VersionRule> {
	@XmlElement
	private String begin;

	@XmlElement
	private String end;

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	@Override
	public String toString() {
		// Missing bounds print as empty text: begin "1.2.0" with no end gives " [ version: 1.2.0 -
		// ] ".
		return " [ version: " + (begin != null ? begin : "") + " - " + (end != null ? end : "") + " ] ";
	}

}
