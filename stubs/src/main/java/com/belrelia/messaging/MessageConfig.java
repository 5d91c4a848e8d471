// Stand-in for the messaging library, which no registry serves: see README.md.
package com.belrelia.messaging;

import java.util.Date;

/**
 * Delivery settings of an asynchronous message: retries after the first attempt (null = none) and
 * the time after which no more attempts are made (null = no limit).
 */
public class MessageConfig
{
	private final Integer maxRetries;

	private final Date timeToLive;

	public MessageConfig(Integer maxRetries, Date timeToLive)
	{
		this.maxRetries = maxRetries;
		this.timeToLive = timeToLive;
	}

	public Integer getMaxRetries()
	{
		return maxRetries;
	}

	public Date getTimeToLive()
	{
		return timeToLive;
	}
}
