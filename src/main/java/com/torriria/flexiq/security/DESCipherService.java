/*
 * Provides DES encryption on top of CipherServiceBase. It uses a generated or a given key, and
 * importKey wraps raw bytes as a DES key.
 */
package com.torriria.flexiq.security;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class DESCipherService 
	extends CipherServiceBase implements CipherService {

	public static final String DES_KEY = "DES";
	/**
	 * With PKCS5 padding the ciphertext is always padded up to a multiple of 8 bytes: 3 bytes of
	 * cleartext become 8, and 8 bytes become 16.
	 */
	public static final String DES_CIPHER = "DES/ECB/PKCS5Padding";

	public DESCipherService() throws GeneralSecurityException {
		cipher = Cipher.getInstance(DESCipherService.DES_CIPHER);
		keygen = KeyGenerator.getInstance(DES_KEY);

		setKey(keygen.generateKey());
	}

	public DESCipherService(Key key) throws GeneralSecurityException {
		cipher = Cipher.getInstance(DESCipherService.DES_CIPHER);

		setKey(key);
	}

	public void importKey(byte[] rawKey) throws GeneralSecurityException {
		key = new SecretKeySpec(rawKey, DES_KEY);
	}
}
