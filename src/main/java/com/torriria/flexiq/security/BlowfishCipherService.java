/*
 * Provides Blowfish encryption on top of CipherServiceBase. It either generates a Blowfish key or
 * accepts a given key. importKey turns raw bytes into a Blowfish key.
 */
package com.torriria.flexiq.security;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishCipherService
	extends CipherServiceBase implements CipherService {

	public static final String BLOWFISH_KEY = "Blowfish";
	public static final String BLOWFISH_CIPHER = "Blowfish";

	/**
	 * The generated key has the provider's default size and is installed through setKey, which
	 * also checks it against the cipher.
	 */
	public BlowfishCipherService() throws GeneralSecurityException {
		cipher = Cipher.getInstance(BlowfishCipherService.BLOWFISH_CIPHER);
		keygen = KeyGenerator.getInstance(BLOWFISH_KEY);

		setKey(keygen.generateKey());
	}

	public BlowfishCipherService(Key key) throws GeneralSecurityException {
		cipher = Cipher.getInstance(BlowfishCipherService.BLOWFISH_CIPHER);

		setKey(key);
	}

	/**
	 * Stores the wrapped bytes directly; the cipher sees the new key only when encrypt or decrypt
	 * re-initialise it.
	 */
	public synchronized void importKey(byte[] rawKey) throws GeneralSecurityException {
		key = new SecretKeySpec(rawKey, BLOWFISH_KEY);
	}
}
