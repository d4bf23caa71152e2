/*
 * Contract for a symmetric cipher that holds one current key. Callers set, export or import that
 * key, then encrypt or decrypt whole byte arrays with it.
 */
package com.torriria.flexiq.security;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;

public interface CipherService {
	public Key getKey();
	
	public void setKey(Key key) throws InvalidKeyException;
	
	public byte[] exportKey() throws GeneralSecurityException;

	public void importKey(byte[] rawKey) throws GeneralSecurityException;
	
	public byte[] encrypt(byte[] cleartext)
			throws NullPointerException, GeneralSecurityException;

	public byte[] decrypt(byte[] ciphertext)
			throws NullPointerException, GeneralSecurityException;
}
