/*
 * Turns a version rule DTO back into a VersionRule by parsing each string bound into a Version.
 */
package com.belrelia.configuration.server.entity.xml.converter.rule;

import com.belrelia.configuration.server.entity.Version;
import com.belrelia.configuration.server.entity.value.rules.VersionRule;
import com.belrelia.configuration.server.entity.xml.rule.VersionRuleDTO;

import java.util.function.Function;

class DTOConverterToVersionRule implements Function<VersionRuleDTO, VersionRule> {

	@Override
	public VersionRule apply(VersionRuleDTO t) {
		VersionRule ret = null;
		// A null DTO gives a null rule.
		if (t != null) {
			ret = new VersionRule();
			// Missing bounds stay null instead of being turned into a Version, so one-sided ranges
			// survive the round trip.
			ret.setBegin(t.getBegin() != null ? new Version(t.getBegin()) : null);
			ret.setEnd(t.getEnd() != null ? new Version(t.getEnd()) : null);
		}
		return ret;
	}

}
