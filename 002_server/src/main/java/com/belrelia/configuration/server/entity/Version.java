package com.belrelia.configuration.server.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Unknown JSON properties are skipped when a Version is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Version extends DefaultArtifactVersion implements Serializable {

    private static final long serialVersionUID = 3084396418322430096L;


    /**
     * The no-argument constructor produces a version built from an empty string.
     */
    public Version() {
        this("");
    }

    @JsonCreator
    public Version(@JsonProperty("versionStr") String version) {
        super(version);
    }


    /**
     * The string form is written to JSON under the property name versionStr, which the
     * constructor reads back.
     */
    @Override
    @JsonProperty(value = "versionStr")
    public String toString() {
        return super.toString();
    }

}
