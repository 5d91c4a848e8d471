/*
 * Abstract base for activation rule DTOs. @XmlTransient keeps JAXB from mapping it as its own
 * type.
 */
package com.belrelia.configuration.server.entity.xml.rule;

import com.belrelia.configuration.server.entity.value.rules.ActivationRule;
import com.belrelia.configuration.server.entity.xml.DTO;

import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class ActivationRuleDTO<T extends ActivationRule> extends DTO<T> {


}
