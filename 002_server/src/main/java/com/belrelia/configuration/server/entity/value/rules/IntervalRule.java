/*
 * Mapped superclass for rules bounded by begin and end values of type T, stored as strings in two
 * columns; subclasses convert T to and from those strings and share priority 100.
 */
package com.belrelia.configuration.server.entity.value.rules;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class IntervalRule<T> extends ActivationRule {
	
	private static final long serialVersionUID = -927123487958406488L;

	@Column(name = "VAL_INICIO_INTERVALO")
	String begin;
	
	@Column(name = "VAL_FINAL_INTERVALO")
	String end;
	
	public abstract T getBegin();
	
	public abstract void setBegin(T begin);
	
	public abstract T getEnd();
	
	public abstract void setEnd(T end);
	
	@Override
	public Long getPriority() {
		return 100L;
	}
	
}
