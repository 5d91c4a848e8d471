/*
 * Serializable pair of a fqdn string and a generic value; the no-arg constructor plus setters
 * allow filling it field by field.
 */
package com.belrelia.configuration.client.entity;

import java.io.Serializable;

public class ClientValueDTO<T> implements Serializable {

	private static final long serialVersionUID = -5247937753743099540L;

	private String fqdn;
	
	/**
	 * Lists elsewhere hold this as ClientValueDTO<?>, so T differs per entry.
	 */
	private T value;
	
	public ClientValueDTO() {
	}
	
	public ClientValueDTO(String fqdn, T value) {
		super();
		this.fqdn = fqdn;
		this.value = value;
	}

	public String getFqdn() {
		return fqdn;
	}

	public void setFqdn(String fqdn) {
		this.fqdn = fqdn;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

}
