/*
 * Converts a TemporalRule's Date bounds into the XML calendar values that TemporalRuleDTO marshals
 * as xs:dateTime. One GregorianCalendar is set to each present bound in turn and handed to a
 * DatatypeFactory.
 */
package com.belrelia.configuration.server.entity.xml.converter.rule;

import com.belrelia.configuration.server.entity.value.rules.TemporalRule;
import com.belrelia.configuration.server.entity.xml.rule.TemporalRuleDTO;

import java.util.GregorianCalendar;
import java.util.function.Function;

import javax.inject.Inject;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.slf4j.Logger;

class TemporalRuleConverterToDTO implements Function<TemporalRule, TemporalRuleDTO> {
	@Inject
	private Logger LOGGER;

	@Override
	public TemporalRuleDTO apply(TemporalRule t) {
		// The rule must not be null, because its getters are called without a check.
		GregorianCalendar c = new GregorianCalendar();
		TemporalRuleDTO ret = new TemporalRuleDTO();
		if (t.getBegin() != null) {
			c.setTime(t.getBegin());
			// If no DatatypeFactory can be created, the error is logged and this bound stays
			// unset. The DTO then reads as open-ended on that side.
			try {
				ret.setBegin(DatatypeFactory.newInstance().newXMLGregorianCalendar(c));
			} catch (DatatypeConfigurationException e) {
				LOGGER.error("", e);
			}
		}
		if (t.getEnd() != null) {
			// The same calendar is reset here, after the begin value has already been built from
			// it.
			c.setTime(t.getEnd());
			try {
				ret.setEnd(DatatypeFactory.newInstance().newXMLGregorianCalendar(c));
			} catch (DatatypeConfigurationException e) {
				LOGGER.error("", e);
			}
		}
		return ret;
	}

}
