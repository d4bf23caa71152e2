/*
 * Holds what every cipher service shares: one Cipher object, the current key and, for generated
 * keys, a key generator. The static getInstance factories map an algorithm constant to a subclass,
 * which gets a generated key, a given key or imported raw bytes. A subclass must assign cipher
 * before calling setKey, because setKey initialises it. The key and crypto methods are
 * synchronized because they all use that one stateful Cipher.
 */
package com.torriria.flexiq.security;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public abstract class CipherServiceBase implements CipherService {
	/**
	 * Set only by the no-argument subclass constructors, so it stays null when a service is built
	 * from a given key.
	 */
	protected KeyGenerator keygen;
	protected Key key;

	protected Cipher cipher;

	public static final CipherService getInstance(CipherAlgorithmEnum algorithm) throws GeneralSecurityException {
		switch (algorithm) {
			case AES: {
				return new AESCipherService();
			}
			case Blowfish: {
				return new BlowfishCipherService();
			}
			case DES: {
				return new DESCipherService();
			}
			case TRIPLE_DES: {
				return new TripleDESCipherService();
			}
			default: {
				// Every current constant has a case, so this branch runs only if a constant is
				// added to the enum without a case here.
				throw (new GeneralSecurityException("Cipher algorithm not supported."));
			}
		}
	}

	public static final CipherService getInstance(CipherAlgorithmEnum algorithm, Key key)
			throws GeneralSecurityException {
		switch (algorithm) {
			case AES: {
				return new AESCipherService(key);
			}
			case Blowfish: {
				return new BlowfishCipherService(key);
			}
			case DES: {
				return new DESCipherService(key);
			}
			case TRIPLE_DES: {
				return new TripleDESCipherService(key);
			}
			default: {
				throw (new GeneralSecurityException("Cipher algorithm not supported."));
			}
		}
	}

	public static final CipherService getInstance(CipherAlgorithmEnum algorithm, byte[] rawKey)
			throws GeneralSecurityException {
		CipherService cipher = null;
		switch (algorithm) {
			case AES: {
				// The key generated in the constructor is replaced at once by the imported bytes.
				cipher = new AESCipherService();
				cipher.importKey(rawKey);
				return cipher;
			}
			case Blowfish: {
				cipher = new BlowfishCipherService();
				cipher.importKey(rawKey);
				return cipher;
			}
			case DES: {
				cipher = new DESCipherService();
				cipher.importKey(rawKey);
				return cipher;
			}
			case TRIPLE_DES: {
				cipher = new TripleDESCipherService();
				cipher.importKey(rawKey);
				return cipher;
			}
			default: {
				throw (new GeneralSecurityException("Cipher algorithm not supported."));
			}
		}
	}

	public final synchronized Key getKey() {
		return key;
	}
	
	/**
	 * The key is checked by initialising the cipher first. An unsuitable key throws
	 * InvalidKeyException and leaves the previous key in place.
	 */
	public final synchronized void setKey(Key key) throws InvalidKeyException {
		cipher.init(Cipher.ENCRYPT_MODE, key);
		this.key = key;
	}

	public final synchronized byte[] exportKey() throws GeneralSecurityException {
		return key.getEncoded();
	}
	
	public final synchronized byte[] encrypt(byte[] cleartext)
			throws NullPointerException, GeneralSecurityException {

		// Re-initialising on every call selects the mode and picks up a key set by importKey,
		// which never touches the cipher.
		cipher.init(Cipher.ENCRYPT_MODE, getKey());
		return cipher.doFinal(cleartext);
	}

	public final synchronized byte[] decrypt(byte[] ciphertext)
			throws NullPointerException, GeneralSecurityException {

		cipher.init(Cipher.DECRYPT_MODE, getKey());
		return cipher.doFinal(ciphertext);
	}
}
