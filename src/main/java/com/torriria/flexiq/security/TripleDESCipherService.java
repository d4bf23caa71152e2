/*
 * Provides triple DES encryption on top of CipherServiceBase, with a generated, given or imported
 * key. The cipher uses ECB mode with PKCS5 padding.
 */
package com.torriria.flexiq.security;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class TripleDESCipherService 
	extends CipherServiceBase implements CipherService {
	
	/**
	 * DESede is the JCA name for triple DES. The same name serves the key generator and the
	 * SecretKeySpec built in importKey.
	 */
	public static final String TRIPLE_DES_KEY = "DESede";
	public static final String TRIPLE_DES_CIPHER = "DESede/ECB/PKCS5Padding";

	public TripleDESCipherService() throws GeneralSecurityException {
		cipher = Cipher.getInstance(TripleDESCipherService.TRIPLE_DES_CIPHER);
		keygen = KeyGenerator.getInstance(TRIPLE_DES_KEY);

		setKey(keygen.generateKey());
	}

	public TripleDESCipherService(Key key) throws GeneralSecurityException {
		cipher = Cipher.getInstance(TripleDESCipherService.TRIPLE_DES_CIPHER);

		setKey(key);
	}

	public void importKey(byte[] rawKey) throws GeneralSecurityException {
		key = new SecretKeySpec(rawKey, TRIPLE_DES_KEY);
	}
}
