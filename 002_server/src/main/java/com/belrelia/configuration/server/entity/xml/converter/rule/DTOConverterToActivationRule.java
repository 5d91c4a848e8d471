/*
 * Rebuilds a domain activation rule from its XML transfer object by testing the DTO's runtime type
 * and passing the matching per-type converter to the DTO's apply method. It mirrors
 * ActivationRuleConverterToDTO.
 */
package com.belrelia.configuration.server.entity.xml.converter.rule;

import com.belrelia.configuration.server.entity.value.rules.ActivationRule;
import com.belrelia.configuration.server.entity.xml.rule.ActivationRuleDTO;
import com.belrelia.configuration.server.entity.xml.rule.TemporalRuleDTO;
import com.belrelia.configuration.server.entity.xml.rule.VersionRuleDTO;

import java.util.function.Function;

public class DTOConverterToActivationRule<T extends ActivationRuleDTO<R>, R extends ActivationRule>
		implements Function<T, R> {

	@SuppressWarnings("unchecked")
	@Override
	public R apply(T t) {
		// A null DTO, or one that is neither a VersionRuleDTO nor a TemporalRuleDTO, falls through
		// both checks and yields null.
		R ret = null;
		if (t instanceof VersionRuleDTO) {
			ret = (R) ((VersionRuleDTO) t).apply(new DTOConverterToVersionRule());
		} else if (t instanceof TemporalRuleDTO) {
			ret = (R) ((TemporalRuleDTO) t).apply(new DTOConverterToTemporalRule());
		}
		return ret;
	}
}
