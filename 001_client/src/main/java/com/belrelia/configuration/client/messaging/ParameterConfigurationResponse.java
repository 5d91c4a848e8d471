/*
 * Serializable reply holding an application type name, an application key as string pairs and the
 * parameter values; every field starts null and is set through setters.
 */
package com.belrelia.configuration.client.messaging;

import com.belrelia.configuration.client.entity.ClientValueDTO;
import com.belrelia.messaging.Response;

import java.util.List;
import java.util.Map;

public class ParameterConfigurationResponse implements Response  {

	private static final long serialVersionUID = -6518528645413228688L;

	private String appTypeName;

	private Map<String, String> applicationKey;

	/**
	 * Entries use a wildcard type, so each ClientValueDTO may carry a different value type.
	 */
	private List<ClientValueDTO<?>> parameters;

	public String getAppTypeName() {
		return appTypeName;
	}

	public void setAppTypeName(String appTypeName) {
		this.appTypeName = appTypeName;
	}

	public Map<String, String> getApplicationKey() {
		return applicationKey;
	}

	public void setApplicationKey(Map<String, String> applicationKey) {
		this.applicationKey = applicationKey;
	}

	public List<ClientValueDTO<?>> getParameters() {
		return parameters;
	}

	public void setParameters(List<ClientValueDTO<?>> parameters) {
		this.parameters = parameters;
	}
}
