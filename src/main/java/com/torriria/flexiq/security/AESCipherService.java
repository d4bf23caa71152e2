/*
 * Provides AES encryption on top of CipherServiceBase. A constructor either generates a fresh AES
 * key or takes a given one. importKey wraps raw bytes as an AES key.
 */
package com.torriria.flexiq.security;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AESCipherService 
	extends CipherServiceBase implements CipherService {

	public static final String AES_KEY = "AES";
	public static final String AES_CIPHER = "AES";

	public AESCipherService() throws GeneralSecurityException {
		cipher = Cipher.getInstance(AESCipherService.AES_CIPHER);
		keygen = KeyGenerator.getInstance(AES_KEY);

		setKey(keygen.generateKey());
	}

	public AESCipherService(Key key) throws GeneralSecurityException {
		cipher = Cipher.getInstance(AESCipherService.AES_CIPHER);

		setKey(key);
	}

	/**
	 * Assigns the key without initialising the cipher. A raw key of the wrong length is therefore
	 * rejected only at the next encrypt or decrypt, which re-initialise the cipher with it.
	 */
	public void importKey(byte[] rawKey) throws GeneralSecurityException {
		key = new SecretKeySpec(rawKey, AES_KEY);
	}
}
