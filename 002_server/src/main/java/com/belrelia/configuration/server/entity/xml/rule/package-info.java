/**
 * Puts every element of this package into the rule namespace with the prefix "rule", and the
 * qualified form makes each element carry that namespace.
 */
@XmlSchema(xmlns = @XmlNs(prefix = "rule", namespaceURI = "http://retail-config.example/configuration/rule"), elementFormDefault = XmlNsForm.QUALIFIED)
package com.belrelia.configuration.server.entity.xml.rule;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
