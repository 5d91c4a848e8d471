/*
 * Holds the list of allowed string keys for a parameter value. It is built from a list or from
 * comma-separated text, and null stands for having no domain.
 */
package com.belrelia.configuration.server.entity.value;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class Domain implements Serializable {

	private static final long serialVersionUID = 8526844820444914574L;

	private final List<String> domain;

	public Domain(List<String> domain) {
		this.domain = domain;
	}
	
	public Domain(String domain) {
		// split keeps inner empty pieces but drops trailing ones: a,,b gives three entries and
		// a,b, gives two.
		this.domain = domain != null ? Arrays.asList(domain.split(",")) : null;
	}
	
	public boolean contains(String key) {
		if(domain == null) {
			return false;
		}
		return domain.contains(key);
	}
	
	public boolean isEmpty() {
		return domain == null || domain.isEmpty();
	}

	public List<String> value() {
		return domain;
	}

	@Override
	public String toString() {
		String ret = null;
		// A null domain and an empty domain both render as null, so an empty list comes back as a
		// null domain through the String constructor.
		if(domain != null && !domain.isEmpty()) {
			ret = String.join(",", domain);
		}
		return ret;
	}
}
