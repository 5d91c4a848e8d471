/*
 * Converts a domain activation rule into its XML transfer object by testing the rule's runtime
 * type and passing a matching per-type converter to the rule's own apply method.
 * DTOConverterToActivationRule performs the reverse mapping.
 */
package com.belrelia.configuration.server.entity.xml.converter.rule;

import com.belrelia.configuration.server.entity.value.rules.ActivationRule;
import com.belrelia.configuration.server.entity.value.rules.TemporalRule;
import com.belrelia.configuration.server.entity.value.rules.VersionRule;
import com.belrelia.configuration.server.entity.xml.rule.ActivationRuleDTO;

import java.util.function.Function;

public class ActivationRuleConverterToDTO<T extends ActivationRule, R extends ActivationRuleDTO<T>> implements Function<T, R> {

	@SuppressWarnings("unchecked")
	@Override
	public R apply(T t) {
		// A null input, or a rule that is neither a VersionRule nor a TemporalRule, matches
		// neither branch and yields null.
		R ret = null;
		if (t instanceof VersionRule) {
			ret = (R) ((VersionRule) t).apply(new VersionRuleConverterToDTO());
		} else if (t instanceof TemporalRule) {
			ret = (R) ((TemporalRule) t).apply(new TemporalRuleConverterToDTO());
		}
		return ret;
	}

}
