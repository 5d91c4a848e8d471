/*
 * Serializable request message carrying an operation type, a key, the parameters to exchange and
 * how the receiver should find a group. Type and key are set at construction, and the key has no
 * setter, so it stays fixed once the request exists. The other fields start with defaults or null
 * and are filled through setters before the request is sent.
 */
package com.belrelia.configuration.client.messaging;

import com.belrelia.configuration.client.ConfigInfo;
import com.belrelia.configuration.client.entity.ClientValueDTO;
import com.belrelia.messaging.Request;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Requisição para o serviço parâmetro.
 */
public class ParameterConfigurationRequest implements Request {

	private static final long serialVersionUID = 7005147055811662923L;

	/** Operação a ser solicitada. */
	private ConfigurationOperation type;
	
	/**
	 * Starts as a fresh ConfigInfo, so it is non-null unless setConfigInfo(null) is called.
	 */
	private ConfigInfo configInfo = new ConfigInfo();

	private List<ClientValueDTO<?>> parameters;
	
	private Date deltaReference;
	
	private UUID chave;
	
	/**
	 * Defaults to TRUE, but the boxed Boolean can still be set to null.
	 */
	private Boolean createIfNotExists = Boolean.TRUE;
	
    /**
     * Defaults to the shared LEGACY settings: GROUP then CONTINGENCY_APP_KEY, first field set,
     * never create.
     */
    private GroupSearchSettings groupSearchSettings = GroupSearchSettings.LEGACY;

	
	public ParameterConfigurationRequest(ConfigurationOperation type, UUID chave) {
		super();
		this.type = type;
		this.chave = chave;
	}

	public ConfigurationOperation getType() {
		return type;
	}

	public void setType(ConfigurationOperation type) {
		this.type = type;
	}

	public ConfigInfo getConfigInfo() {
		return configInfo;
	}

	public void setConfigInfo(ConfigInfo configInfo) {
		this.configInfo = configInfo;
	}

	public List<ClientValueDTO<?>> getParameters() {
		return parameters;
	}

	public void setParameters(List<ClientValueDTO<?>> parameters) {
		this.parameters = parameters;
	}

	public Date getDeltaReference() {
		return deltaReference;
	}

	public void setDeltaReference(Date deltaReference) {
		this.deltaReference = deltaReference;
	}

	public UUID getChave() {
		return chave;
	}

	public Boolean getCreateIfNotExists() {
		return createIfNotExists;
	}

	public void setCreateIfNotExists(Boolean createIfNotExists) {
		this.createIfNotExists = createIfNotExists;
	}

    public void setGroupSearchSettings(GroupSearchSettings groupSearchSettings) {
        this.groupSearchSettings = groupSearchSettings;
    }
    
    public GroupSearchSettings getGroupSearchSettings() {
        return groupSearchSettings;
    }

}
