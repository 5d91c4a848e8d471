package com.belrelia.configuration.server.entity.xml.wiper;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Remoções pedidas pelo arquivo de dados: os fqdn das definições de parâmetro a remover.
 */
@XmlRootElement(name = "wiper")
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLDataWiper {

	@XmlElement(name = "parameter")
	private List<String> parameters;

	public List<String> getParameters() {
		return parameters;
	}

}
