/*
 * Models a passwords XML document for JAXB: a root with a list of services, each holding a name
 * and a list of users that pair a username with a password string. With field access, JAXB binds
 * the protected fields directly, and the list getters return the live list that callers add to or
 * remove from.
 */
package com.torriria.flexiq.security.store;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "passwords")
public class Passwords {
	protected List<Passwords.Service> service;

	public List<Passwords.Service> getService() {
		// Creating the list on first call means a document with no service elements still yields
		// an empty list, never null.
		if (service == null) {
			service = new ArrayList<Passwords.Service>();
		}
		return service;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Service {
		protected String name;
		protected List<Passwords.Service.User> user;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<Passwords.Service.User> getUser() {
			if (user == null) {
				user = new ArrayList<Passwords.Service.User>();
			}
			return user;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		public static class User {
			protected String username;
			protected String password;

			public String getUsername() {
				return username;
			}

			public void setUsername(String username) {
				this.username = username;
			}

			public String getPassword() {
				return password;
			}

			public void setPassword(String password) {
				this.password = password;
			}
		}
	}
}
