/*
 * JAXB transfer form of message settings for an application type: an optional time-to-live in
 * minutes and an optional maximum retry count. ApplicationTypeDTO embeds it as a <message-config>
 * element.
 */
package com.belrelia.configuration.server.entity.xml;

import com.belrelia.configuration.server.entity.MessageConfig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "message-config")
@XmlAccessorType(XmlAccessType.FIELD)
public class MessageConfigDTO extends DTO<MessageConfig> {
	
	/**
	 * Both settings are nillable and optional, so a missing element leaves the field null rather
	 * than zero.
	 */
	@XmlElement(name = "time-to-live-minutes", nillable = true, required = false)
	private Integer timeToLiveMinutes;
	
	@XmlElement(name = "max-retries", nillable = true, required = false)
	private Integer maxRetries;
	
	private ApplicationTypeDTO applicationType;


	public MessageConfigDTO() {
	}


	public Integer getTimeToLiveMinutes() {
		return timeToLiveMinutes;
	}

	public void setTimeToLiveMinutes(Integer timeToLiveMinutes) {
		this.timeToLiveMinutes = timeToLiveMinutes;
	}

	public Integer getMaxRetries() {
		return maxRetries;
	}

	public void setMaxRetries(Integer maxRetries) {
		this.maxRetries = maxRetries;
	}

	public ApplicationTypeDTO getApplicationType() {
		return applicationType;
	}


	public void setApplicationType(ApplicationTypeDTO applicationType) {
		this.applicationType = applicationType;
	}


}
