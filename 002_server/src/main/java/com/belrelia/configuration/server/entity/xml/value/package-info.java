/**
 * Binds this package's XML elements to a namespace with the prefix "value" and makes local
 * elements namespace-qualified.
 */
@XmlSchema(xmlns = @XmlNs(prefix = "value", namespaceURI = "http://linxretail.com.br/configuration/value"), elementFormDefault = XmlNsForm.QUALIFIED)
package com.belrelia.configuration.server.entity.xml.value;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
