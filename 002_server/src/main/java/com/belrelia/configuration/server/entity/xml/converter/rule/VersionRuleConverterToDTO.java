/*
 * Writes each Version bound of a VersionRule out as its toString text, leaving missing bounds
 * null. DTOConverterToVersionRule reads the text back through new Version(String).
 */
package com.belrelia.configuration.server.entity.xml.converter.rule;

import com.belrelia.configuration.server.entity.value.rules.VersionRule;
import com.belrelia.configuration.server.entity.xml.rule.VersionRuleDTO;

import java.util.function.Function;

class VersionRuleConverterToDTO implements Function<VersionRule, VersionRuleDTO> {

	@Override
	public VersionRuleDTO apply(VersionRule t) {
		// The rule must not be null, because its getters are called without a check.
		VersionRuleDTO ret = new VersionRuleDTO();
		ret.setBegin(t.getBegin() != null ? t.getBegin().toString() : null);
		ret.setEnd(t.getEnd() != null ? t.getEnd().toString() : null);
		return ret;
	}

}
