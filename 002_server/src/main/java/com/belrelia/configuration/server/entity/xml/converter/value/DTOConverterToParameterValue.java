/*
 * Builds a ParameterValue entity from its XML DTO. The entity class is chosen by reflection from
 * the DTO's generic superclass, and an instance is created with its no-argument constructor.
 * Definition, activation rule and group are then converted through their own DTO converters,
 * flags, category and domain are copied, and an xs:dateTime value is turned back into a Date.
 */
package com.belrelia.configuration.server.entity.xml.converter.value;

import com.belrelia.configuration.server.entity.value.Domain;
import com.belrelia.configuration.server.entity.value.ParameterValue;
import com.belrelia.configuration.server.entity.value.rules.ActivationRule;
import com.belrelia.configuration.server.entity.xml.converter.DTOConverterToGroup;
import com.belrelia.configuration.server.entity.xml.converter.DTOConverterToParameterDefinition;
import com.belrelia.configuration.server.entity.xml.converter.rule.DTOConverterToActivationRule;
import com.belrelia.configuration.server.entity.xml.value.ParameterValueDTO;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.xml.datatype.XMLGregorianCalendar;

public class DTOConverterToParameterValue {

	public <T extends ParameterValueDTO<?, R>, R extends ParameterValue> R apply(T t) {
		R ret = null;
		try {
			if (t != null) {
				// For a DTO declared as extending ParameterValueDTO<X, DateValue>, getEntityClass
				// returns DateValue. If creating that instance fails, the stack trace is printed
				// and null is returned.
				ret = (R) getEntityClass(t.getClass()).newInstance();
				// Parameter definition and group are converted without a null check, so the DTO
				// must carry both. The activation rule and domain are optional.
				ret.setParameterDefinition(t.getParameterDefinition().apply(new DTOConverterToParameterDefinition()));
				if (t.getActivationRule() != null) {
					// The diamond converter is raw with respect to the rule type, so its result is
					// cast back to ActivationRule.
					ret.setActivationRule((ActivationRule) t.getActivationRule().apply(new DTOConverterToActivationRule<>()));
				}
				ret.setGroup(t.getGroup().apply(new DTOConverterToGroup()));
				ret.setRequired(t.getRequired());
				ret.setCategory(t.getCategory());
				if (t.getDomain() != null) {
					ret.setDomain(new Domain(t.getDomain()));
				}
				Object value = t.getValue();
				// xs:dateTime values arrive as XMLGregorianCalendar; DateValue keeps a Date.
				ret.setValue(value instanceof XMLGregorianCalendar ? ((XMLGregorianCalendar) value).toGregorianCalendar().getTime() : value);
			}
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}
		return ret;
	}

	private <R extends ParameterValue> Class<R> getEntityClass(Class<?> c) {
		return getGenericTypeArgument(c, 1);
	}

	/**
	 * Reads the type argument at idx from the direct superclass. If that superclass is not
	 * generic, it reads from the grandparent instead, which lets a DTO extend one intermediate
	 * class; no deeper level is searched.
	 */
	private <R extends ParameterValue> Class<R> getGenericTypeArgument(Class<?> clazz, int idx) {
		ParameterizedType paramType;
		Type type = clazz.getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			paramType = (ParameterizedType) type;
		} else {
			paramType = (ParameterizedType) ((Class<?>) type).getGenericSuperclass();
		}
		return (Class<R>) paramType.getActualTypeArguments()[idx];
	}
}
