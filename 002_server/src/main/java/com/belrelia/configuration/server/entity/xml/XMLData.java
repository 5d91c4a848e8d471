package com.belrelia.configuration.server.entity.xml;

import com.belrelia.configuration.server.entity.value.ParameterValue;
import com.belrelia.configuration.server.entity.xml.value.ParameterValueDTO;
import com.belrelia.configuration.server.entity.xml.wiper.XMLDataWiper;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root "data" element of the XML document. With FIELD access, JAXB binds the fields directly, so
 * the getters and setters below play no part in reading or writing XML.
 */
@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLData {
    /**
     * Written as an attribute of the "data" element, not as a child element.
     */
    @XmlAttribute
    private String version;

    /**
     * The element name comes from ApplicationTypeDTO's own root element declaration. Marked
     * required in the schema.
     */
    @XmlElementRef(required = true)
    private ApplicationTypeDTO applicationType;

    /**
     * Groups sit inside a required "groups" wrapper that is not nillable. Each child element is
     * named by GroupDTO's root element declaration.
     */
    @XmlElementWrapper(name = "groups", nillable = false, required = true)
    @XmlElementRef(required = true)
    private List<GroupDTO> groups;

    /**
     * Optional wrapper. When the list is null, JAXB writes no "applications" element at all.
     */
    @XmlElementWrapper(name = "applications")
    @XmlElementRef
    private List<ApplicationDTO> applications;

    /**
     * Each entry is bound by the root element of its runtime class. Every concrete
     * ParameterValueDTO subclass must therefore be known to the JAXB context.
     */
    @XmlElementWrapper(name = "parameters")
    @XmlElementRef
    private List<ParameterValueDTO<?, ? extends ParameterValue>> parameterValues;

    /**
     * Optional. If the element is absent, the field stays null after reading.
     */
    @XmlElementRef(required = false)
    private XMLDataWiper xmlDataWiper;

    /**
     * Returns the version of the schema.
     *
     * @return
     *         the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the version of the schema.
     *
     * @param version
     *            the version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the ApplicationTypeDTO associated with this schema.
     *
     * @return
     *         the ApplicationTypeDTO
     */
    public ApplicationTypeDTO getApplicationType() {
        return applicationType;
    }

    /**
     * Sets the ApplicationTypeDTO associated with this schema.
     *
     * @param applicationType
     *            the ApplicationTypeDTO to be used
     */
    public void setApplicationType(ApplicationTypeDTO applicationType) {
        this.applicationType = applicationType;
    }

    /**
     * Returns the list of groups.
     *
     * @return
     *         the groups
     */
    public List<GroupDTO> getGroups() {
        // Returns the stored list itself, so changes to it change this object.
        return groups;
    }

    /**
     * Sets the list of groups.
     *
     * @param groups
     *            the list of groups to be set
     */
    public void setGroups(List<GroupDTO> groups) {
        this.groups = groups;
    }

    /**
     * Returns the list of applications.
     *
     * @return
     *         the applications
     */
    public List<ApplicationDTO> getApplications() {
        return applications;
    }

    /**
     * Sets the list of applications.
     *
     * @param applications
     *            the list of applications to be set
     */
    public void setApplications(List<ApplicationDTO> applications) {
        this.applications = applications;
    }

    /**
     * Returns the parameter values list.
     *
     * @return
     *         the parameter values list
     */
    public List<ParameterValueDTO<?, ? extends ParameterValue>> getParameterValues() {
        return parameterValues;
    }

    /**
     * Sets the parameter values list.
     *
     * @param parameterValues
     *            the parameter values list to be set
     */
    public void setParameterValues(List<ParameterValueDTO<?, ? extends ParameterValue>> parameterValues) {
        this.parameterValues = parameterValues;
    }

    /**
     * Returns the {@link XMLDataWiper} object.
     *
     * @return
     *         the same object.
     */
    public XMLDataWiper getXmlDataWiper() {
        return xmlDataWiper;
    }

    /**
     * Sets the {@link XMLDataWiper} object.
     *
     * @param xmlDataWiper
     *            the object to be set.
     */
    public void setXmlDataWiper(XMLDataWiper xmlDataWiper) {
        this.xmlDataWiper = xmlDataWiper;
    }

}
