/*
 * Maven artifact version made Serializable; parsing and comparison come from
 * DefaultArtifactVersion, and toString returns its text unchanged.
 */
package com.belrelia.configuration.client.entity;

import java.io.Serializable;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * versao.
 */
public class Version extends DefaultArtifactVersion implements Serializable {

	private static final long serialVersionUID = 3084396418322430096L;

	public Version() {
		this("");
	}
	
	public Version(String versao) {
		super(versao);
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
}
