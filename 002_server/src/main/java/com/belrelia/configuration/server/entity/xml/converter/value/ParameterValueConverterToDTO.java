/*
 * Converts a ParameterValue entity into its XML DTO. The DTO class is found by scanning
 * DataBusiness.DTO_CLASSES for a class whose generic ParameterValueDTO superclass names the entity
 * class as its second type argument. An instance of it is created, and the rule, group and
 * definition are converted by their DTO converters. Flags, category and domain text are copied,
 * and a Date value becomes an XMLGregorianCalendar.
 */
package com.belrelia.configuration.server.entity.xml.converter.value;

import com.belrelia.configuration.server.business.DataBusiness;
import com.belrelia.configuration.server.entity.value.ParameterValue;
import com.belrelia.configuration.server.entity.xml.converter.GroupConverterToDTO;
import com.belrelia.configuration.server.entity.xml.converter.ParameterDefinitionConverterToDTO;
import com.belrelia.configuration.server.entity.xml.converter.rule.ActivationRuleConverterToDTO;
import com.belrelia.configuration.server.entity.xml.value.ParameterValueDTO;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

public class ParameterValueConverterToDTO<T extends ParameterValue, R extends ParameterValueDTO<?, T>>
		implements Function<T, R> {

	@Override
	public R apply(T t) {
		R ret = null;
		if (t != null) {
			try {
				// The match is on the exact runtime class. An entity class with no registered DTO
				// leaves the filtered list empty, and get(0) then throws
				// IndexOutOfBoundsException.
				ret = getDTOClass(t.getClass()).newInstance();
				// The activation rule, group and definition are read without null checks, so the
				// entity must carry all three. Only the domain is optional here.
				ret.setActivationRule(t.getActivationRule().apply(new ActivationRuleConverterToDTO<>()));
				ret.setGroup(t.getGroup().apply(new GroupConverterToDTO()));
				ret.setParameterDefinition(t.getParameterDefinition().apply(new ParameterDefinitionConverterToDTO()));
				ret.setCategory(t.getCategory());
				ret.setRequired(t.getRequired());
				// Outgoing DTOs always carry force set to false, whatever the entity holds.
				ret.setForce(false);
				if (t.getDomain() != null) {
					ret.setDomain(t.getDomain().value());
				}
				Object value = t.getValue();
				// DateValueDTO carries an xs:dateTime, so a Date goes out as XMLGregorianCalendar.
				if (value instanceof Date) {
					GregorianCalendar c = new GregorianCalendar();
					c.setTime((Date) value);
					value = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
				}
				((ParameterValueDTO) ret).setValue(value);
			} catch (InstantiationException | IllegalAccessException | DatatypeConfigurationException e) {
				// A failure while creating the DTO returns null. A failure while building the
				// calendar returns the DTO already filled except for its value.
				e.printStackTrace();
			}
		}
		return ret;
	}

	private Class<R> getDTOClass(Class<?> c) {
		return getGenericTypeArgument(c, 1);
	}

	private Class<R> getGenericTypeArgument(Class<?> clazz, int idx) {
		// When several registered DTO classes match, the first in DTO_CLASSES order wins.
		return (Class<R>) Stream.of(DataBusiness.DTO_CLASSES).filter(c -> {
			ParameterizedType paramType = getType(c);
			// Candidates whose generic superclass is not ParameterValueDTO itself, or for which
			// getType finds no generic superclass, are skipped.
			return paramType != null && paramType.getRawType().equals(ParameterValueDTO.class)
					&& paramType.getActualTypeArguments()[idx].equals(clazz);
		}).collect(Collectors.toList()).get(0);
	}

	/**
	 * Looks at most two levels up. It returns the first generic superclass found, or null when
	 * neither the parent nor the grandparent is parameterized, so the caller can filter the class
	 * out.
	 */
	private ParameterizedType getType(Class<?> clazz) {
		ParameterizedType paramType;
		Type type = clazz.getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			paramType = (ParameterizedType) type;
		} else {
			type = ((Class<?>) type).getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				paramType = (ParameterizedType) type;
			} else {
				paramType = null;
			}
		}
		return paramType;
	}

}
