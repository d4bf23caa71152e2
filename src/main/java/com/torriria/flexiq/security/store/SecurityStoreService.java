/*
 * Stores passwords grouped by service name and username. Service names and usernames within a
 * service are unique, a null argument throws NullPointerException, and an unknown name throws
 * IllegalArgumentException.
 */
package com.torriria.flexiq.security.store;

import java.util.List;

public interface SecurityStoreService {
	public List<String> getServiceNames();

	public boolean exist(String serviceName);

	public void createService(String serviceName)
			throws NullPointerException, IllegalArgumentException;

	public List<String> getUsernames(String serviceName)
			throws NullPointerException, IllegalArgumentException;

	public void createUser(String serviceName, String username, String password)
			throws NullPointerException, IllegalArgumentException;

	public String getPassword(String serviceName, String username)
			throws NullPointerException, IllegalArgumentException;

	public void setPassword(String serviceName, String username, String password)
			throws NullPointerException, IllegalArgumentException;

	/**
	 * Writes the current state out; changes before this call are held only in memory.
	 */
	public void persist();

	public void close();
}
