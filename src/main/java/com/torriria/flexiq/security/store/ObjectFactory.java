package com.torriria.flexiq.security.store;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Lets JAXBContext.newInstance on this package find the classes it binds.
 */
@XmlRegistry
public class ObjectFactory {
	public ObjectFactory() { }

	/**
	 * Each method builds an empty element object for the unmarshaller to fill in.
	 */
	public Passwords createPasswords() {
		return new Passwords();
	}

	public Passwords.Service.User createPasswordsServiceUser() {
		return new Passwords.Service.User();
	}

	public Passwords.Service createPasswordsService() {
		return new Passwords.Service();
	}
}
