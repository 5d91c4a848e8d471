package com.belrelia.configuration.server.entity.xml.adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Converte a lista em um único texto separado por vírgulas, por exemplo "a,b,c", e de volta.
 */
public class CSVAdpter extends XmlAdapter<String, List<String>> {

	@Override
	public List<String> unmarshal(String v) {
		return v != null ? new ArrayList<>(Arrays.asList(v.trim().split("\\s*,\\s*"))) : null;
	}

	@Override
	public String marshal(List<String> v) {
		return v != null ? String.join(",", v) : null;
	}

}
