/*
 * Mutable, serializable record of one client application's identity and endpoints: server address
 * and ports, local address and port, group and super-group names, type, version and key maps. Each
 * field has a plain getter and setter with no checks, so any field may be null and callers decide
 * which are required. ConfigurationClient fills in a missing local address and port at init and
 * validates the rest before sending. When it processes an asynchronous server message, it swaps in
 * the copy that message carries, keeping only its own version.
 */
package com.belrelia.configuration.client;

import java.io.Serializable;
import java.util.Map;

public class ConfigInfo implements Serializable
{
	/**
	 * Fixed serialization id: changing it makes deserializing instances written with the old id
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -5448485365201762328L;

	private String applicationName;

	/**
	 * ConfigurationClient refuses to send unless this map is non-null and non-empty, and logs its
	 * entries as key=value pairs at init.
	 */
	private Map<String, String> applicationKey;

	private Map<String, String> contingencyAppKey;

	private String serverAddress;

	/**
	 * Port used for messaging destinations; requests go to serverAddress on this port.
	 */
	private Integer serverPort;

	/**
	 * Used only for the REST destination, which pairs serverAddress with this port instead of
	 * serverPort.
	 */
	private Integer serverApplicationPort;

	private Boolean overSSL;

	private String localAddress;

	private Integer localPort;

	private String groupName;

	private String groupDomainName;

	private String superGroupName;

	private String superGroupDomainName;

	private String applicationType;

	private String version;

	/**
	 * Defaults to TRUE, so before sending, ConfigurationClient also demands an application name,
	 * group name, group domain and local address unless this is set to false or null.
	 */
	private Boolean createIfNotExists = Boolean.TRUE;

	public String getApplicationName()
	{
		return applicationName;
	}

	public void setApplicationName(String applicationName)
	{
		this.applicationName = applicationName;
	}

	public Map<String, String> getApplicationKey()
	{
		return applicationKey;
	}

	public void setApplicationKey(Map<String, String> applicationKey)
	{
		this.applicationKey = applicationKey;
	}

	public Map<String, String> getContingencyAppKey()
	{
		return contingencyAppKey;
	}

	public void setContingencyAppKey(Map<String, String> contingencyAppKey)
	{
		this.contingencyAppKey = contingencyAppKey;
	}

	public String getServerAddress()
	{
		return serverAddress;
	}

	public void setServerAddress(String serverAddress)
	{
		this.serverAddress = serverAddress;
	}

	public Integer getServerPort()
	{
		return serverPort;
	}

	public void setServerPort(Integer serverPort)
	{
		this.serverPort = serverPort;
	}

	public Integer getServerApplicationPort()
	{
		return serverApplicationPort;
	}

	public void setServerApplicationPort(Integer serverApplicationPort)
	{
		this.serverApplicationPort = serverApplicationPort;
	}

	/**
	 * Returns the boxed value, which is null when never set; unboxing it in a condition would then
	 * throw NullPointerException.
	 */
	public Boolean isOverSSL()
	{
		return overSSL;
	}

	public void setOverSSL(Boolean overSSL)
	{
		this.overSSL = overSSL;
	}

	public String getLocalAddress()
	{
		return localAddress;
	}

	public void setLocalAddress(String localAddress)
	{
		this.localAddress = localAddress;
	}

	public Integer getLocalPort()
	{
		return localPort;
	}

	public void setLocalPort(Integer localPort)
	{
		this.localPort = localPort;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getGroupDomainName()
	{
		return groupDomainName;
	}

	public void setGroupDomainName(String groupDomainName)
	{
		this.groupDomainName = groupDomainName;
	}

	public String getSuperGroupName()
	{
		return superGroupName;
	}

	public void setSuperGroupName(String superGroupName)
	{
		this.superGroupName = superGroupName;
	}

	public String getSuperGroupDomainName()
	{
		return superGroupDomainName;
	}

	public void setSuperGroupDomainName(String superGroupDomainName)
	{
		this.superGroupDomainName = superGroupDomainName;
	}

	public String getApplicationType()
	{
		return applicationType;
	}

	public void setApplicationType(String applicationType)
	{
		this.applicationType = applicationType;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public Boolean getCreateIfNotExists()
	{
		return createIfNotExists;
	}

	public void setCreateIfNotExists(Boolean createIfNotExists)
	{
		this.createIfNotExists = createIfNotExists;
	}

	/**
	 * Prints every field, including both key maps; ConfigurationClient logs it at info level each
	 * time a server message replaces its settings.
	 */
	@Override
	public String toString()
	{
		return "ConfigInfo [applicationName=" + applicationName + ", applicationKey=" + applicationKey + ", contingencyAppKey=" + contingencyAppKey + ", serverAddress=" + serverAddress
		        + ", serverPort=" + serverPort + ", serverApplicationPort=" + serverApplicationPort + ", overSSL=" + overSSL + ", localAddress=" + localAddress + ", localPort=" + localPort + ", groupName="
		        + groupName + ", groupDomainName=" + groupDomainName + ", superGroupName=" + superGroupName + ", superGroupDomainName=" + superGroupDomainName
		        + ", applicationType=" + applicationType + ", version=" + version + ", createIfNotExists=" + createIfNotExists + "]";
	}

}
