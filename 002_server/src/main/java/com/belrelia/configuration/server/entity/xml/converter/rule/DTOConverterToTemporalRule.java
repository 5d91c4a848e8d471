/*
 * Turns a temporal rule DTO back into a TemporalRule, converting each XML calendar bound to a
 * Date.
 */
package com.belrelia.configuration.server.entity.xml.converter.rule;

import com.belrelia.configuration.server.entity.value.rules.TemporalRule;
import com.belrelia.configuration.server.entity.xml.rule.TemporalRuleDTO;

import java.util.function.Function;

class DTOConverterToTemporalRule implements Function<TemporalRuleDTO, TemporalRule> {

	@Override
	public TemporalRule apply(TemporalRuleDTO t) {
		TemporalRule ret = null;
		// A null DTO gives a null rule instead of an empty one.
		if (t != null) {
			ret = new TemporalRule();
			// Each bound is converted on its own, so a rule with only a begin keeps a null end.
			ret.setBegin(t.getBegin() != null ? t.getBegin().toGregorianCalendar().getTime() : null);
			ret.setEnd(t.getEnd() != null ? t.getEnd().toGregorianCalendar().getTime() : null);
		}
		return ret;
	}

}
