/**
 * Places every store element in one namespace, and qualifies local elements as well.
 */
@XmlSchema(namespace = "http://www.torriria.com/schema/flexiq/security/file-store", elementFormDefault = XmlNsForm.QUALIFIED)
package com.torriria.flexiq.security.store;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
