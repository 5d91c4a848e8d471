/*
 * Fallback rule that is active for every application, with the largest priority value shown here
 * (10000) and the display text "Disponível".
 */
package com.belrelia.configuration.server.entity.value.rules;

import com.belrelia.configuration.server.entity.Application;

public class DefaultRule extends ActivationRule {
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public Long getPriority() {
		return 10000L;
	}
	
	@Override
	public Boolean isActive(Application app) {
		return true;
	}

	@Override
	public String getExhibitionStr() {
		return "Disponível";
	}
	
}
