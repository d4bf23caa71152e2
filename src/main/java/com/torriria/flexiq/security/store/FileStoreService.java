/*
 * Keeps named services, each with users and passwords, in an XML file read and written through
 * JAXB. The constructor loads the whole file, or a bundled template when the file is missing, into
 * one in-memory Passwords tree. Every lookup and change works on that tree, and nothing reaches
 * disk until persist rewrites the file. A password is stored by turning it into UTF-8 bytes,
 * encrypting them with the given CipherService and Base64-encoding the result; reading reverses
 * these steps. Cipher failures are rethrown as RuntimeException.
 */
package com.torriria.flexiq.security.store;

import com.torriria.flexiq.security.CipherService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.codec.binary.Base64;

public class FileStoreService implements SecurityStoreService {

	private static final String FILE_STORE_SCHEMA =
		"com/torriria/flexiq/security/store/file-store.xsd";
	private static final String FILE_STORE_TEMPLATE =
		"com/torriria/flexiq/security/store/file-store-template.xml";

	private Unmarshaller unmarshaller;
	private Marshaller marshaller;
	private CipherService cipher;
	private Base64 codec = new Base64();

	private String fileName;
	/**
	 * Root of the loaded tree; each method searches its service list linearly and uses the first
	 * name match.
	 */
	private Passwords store;

	public FileStoreService(String fileName, CipherService cipher)
			throws JAXBException, IOException {
		
		JAXBContext context =
			JAXBContext.newInstance("com.torriria.flexiq.security.store");

		unmarshaller = context.createUnmarshaller();
		marshaller = context.createMarshaller();

		File file = new File(fileName);
		if (file.exists()) {
			store = (Passwords) unmarshaller.unmarshal(file);
		} else {
			// no store file yet: start from the bundled empty template
			try (InputStream template = this.getClass().getClassLoader()
					.getResourceAsStream(FILE_STORE_TEMPLATE)) {
				store = (Passwords) unmarshaller.unmarshal(template);
			}
		}
		// The file name is kept only so persist can write the tree back to the same path.
		this.fileName = fileName;
		this.cipher = cipher;
	}

	/**
	 * Returns a new list holding the names in store order, so changing it does not change the
	 * store.
	 */
	public List<String> getServiceNames() {
		List<Passwords.Service> services = store.getService();

		List<String> serviceNames =
			new ArrayList<String>(services.size());

		for (Passwords.Service service : services) {
			serviceNames.add(service.getName());
		}

		return serviceNames;
	}

	/**
	 * A null name throws NullPointerException from the equals call.
	 */
	public boolean exist(String serviceName) {
		for (Passwords.Service service : store.getService()) {
			if (serviceName.equals(service.getName())) {
				return true;
			}
		}

		return false;
	}

	public void createService(String serviceName)
			throws NullPointerException, IllegalArgumentException {

		if (serviceName == null) {
			throw new NullPointerException("Service name cannot be null.");
		}

		// Rejecting duplicates keeps service names unique, which the first-match lookups elsewhere
		// rely on.
		if (exist(serviceName)) {
			throw new IllegalArgumentException("Service with service name "
					+ serviceName + " already exists.");
		}

		Passwords.Service service = new Passwords.Service();
		service.setName(serviceName);
		store.getService().add(service);
	}

	public List<String> getUsernames(String serviceName)
			throws NullPointerException, IllegalArgumentException {

		if (serviceName == null) {
			throw new NullPointerException("Service name cannot be null.");
		}

		// An unknown service falls through the loop to the IllegalArgumentException below.
		for (Passwords.Service service : store.getService()) {
			if (serviceName.equals(service.getName())) {
				List<Passwords.Service.User> users = service.getUser();
				List<String> usernames =
					new ArrayList<String>(users.size());

				for (Passwords.Service.User user : users) {
					usernames.add(user.getUsername());
				}
				return usernames;
			}
		}

		throw new IllegalArgumentException("Service with service name "
				+ serviceName + " does not exist.");
	}

	public void createUser(String serviceName, String username, String password)
			throws NullPointerException, IllegalArgumentException {

		if (serviceName == null) {
			throw new NullPointerException("Service name cannot be null.");
		}

		if (username == null) {
			throw new NullPointerException("User's username cannot be null.");
		}

		if (password == null) {
			throw new NullPointerException("User's password cannot be null.");
		}

		try {
			for (Passwords.Service service : store.getService()) {
				if (serviceName.equals(service.getName())) {
					// A duplicate username is rejected before anything is encrypted. The
					// IllegalArgumentException passes through the catch, which handles only
					// GeneralSecurityException.
					for (Passwords.Service.User user : service.getUser()) {
						if (username.equals(user.getUsername())) {
							throw new IllegalArgumentException("User " + username
									+ " already exists for service " + serviceName);
						}
					}

					// For example, with a DES service the password abc gives 3 UTF-8 bytes, 8
					// encrypted bytes and a 12-character Base64 string.
					byte[] rawPassword = cipher.encrypt(password.getBytes(StandardCharsets.UTF_8));
					byte[] encodedPassword = codec.encode(rawPassword);

					Passwords.Service.User user = new Passwords.Service.User();
					user.setUsername(username);
					user.setPassword(new String(encodedPassword));
					service.getUser().add(user);

					return;
				}
			}
		} catch (GeneralSecurityException ex) {
			throw new RuntimeException(ex);
		}

		throw new IllegalArgumentException("Service with service name "
				+ serviceName + " does not exist.");
	}

	public String getPassword(String serviceName, String username)
			throws NullPointerException, IllegalArgumentException {

		if (serviceName == null) {
			throw new NullPointerException("Service name cannot be null.");
		}

		if (username == null) {
			throw new NullPointerException("User's username cannot be null.");
		}

		try {
			for (Passwords.Service service : store.getService()) {
				if (serviceName.equals(service.getName())) {
					for (Passwords.Service.User user : service.getUser()) {
						if (username.equals(user.getUsername())) {
							byte[] rawPassword =
								codec.decode(user.getPassword().getBytes());

							byte[] clearPassword = cipher.decrypt(rawPassword);

							return new String(clearPassword, StandardCharsets.UTF_8);
						}
					}

					// Reached when the service matched but none of its users did, so the search
					// does not go on to other services.
					throw new IllegalArgumentException("User " + username
							+ " for service " + serviceName + " does not exist.");
				}
			}
		} catch (GeneralSecurityException ex) {
			throw new RuntimeException(ex);
		}

		throw new IllegalArgumentException("Service with service name "
				+ serviceName + " does not exist.");
	}

	public void setPassword(String serviceName, String username, String password)
			throws NullPointerException, IllegalArgumentException {

		if (serviceName == null) {
			throw new NullPointerException("Service name cannot be null.");
		}

		if (username == null) {
			throw new NullPointerException("User's username cannot be null.");
		}

		if (password == null) {
			throw new NullPointerException("User's password cannot be null.");
		}

		try {
			for (Passwords.Service service : store.getService()) {
				if (serviceName.equals(service.getName())) {
					for (Passwords.Service.User user : service.getUser()) {
						if (username.equals(user.getUsername())) {
							// The new password is encrypted with the cipher's current key. That
							// key must still be available when getPassword later decrypts it.
							byte[] rawPassword = cipher.encrypt(password.getBytes(StandardCharsets.UTF_8));
							byte[] encodedPassword = codec.encode(rawPassword);

							user.setPassword(new String(encodedPassword));
							return;
						}
					}

					throw new IllegalArgumentException("User " + username
							+ " for service " + serviceName + " does not exist.");
				}
			}
		} catch (GeneralSecurityException ex) {
			throw new RuntimeException(ex);
		}

		throw new IllegalArgumentException("Service with service name "
				+ serviceName + " does not exist.");
	}

	public void persist() {
		try {
			// Writes the whole tree over the file; changes made since the last persist are lost if
			// this is never called.
			marshaller.marshal(store, new File(fileName));
		} catch (JAXBException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Holds nothing to release: the file is read once in the constructor and written only by
	 * persist.
	 */
	public void close() { }
}
