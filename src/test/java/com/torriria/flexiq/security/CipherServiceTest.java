/*
 * Checks, for every CipherAlgorithmEnum value, that a CipherService from
 * CipherServiceBase.getInstance round-trips a fixed cleartext. A fresh key must encrypt to
 * different bytes and decrypt them back, and a service built from another's getKey or exportKey
 * bytes must decrypt its output in both directions. A second fresh key must not recover the
 * cleartext.
 */
package com.torriria.flexiq.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.junit.Test;

public class CipherServiceTest {

	/**
	 * getBytes uses the platform default charset, but every comparison is made against these same
	 * bytes, so the charset never changes a result.
	 */
	private static final byte[] CLEARTEXT = "a secret worth keeping".getBytes();

	@Test
	public void newKeyEncryptsAndDecryptsForEveryAlgorithm() throws Exception {
		for (CipherAlgorithmEnum algorithm : CipherAlgorithmEnum.values()) {
			CipherService cipher = CipherServiceBase.getInstance(algorithm);
			byte[] ciphertext = cipher.encrypt(CLEARTEXT);

			assertFalse(algorithm.name(), Arrays.equals(CLEARTEXT, ciphertext));
			assertArrayEquals(algorithm.name(), CLEARTEXT, cipher.decrypt(ciphertext));
		}
	}

	@Test
	public void serviceFromAnotherServicesKeyDecryptsItsCiphertext() throws Exception {
		for (CipherAlgorithmEnum algorithm : CipherAlgorithmEnum.values()) {
			CipherService cipher = CipherServiceBase.getInstance(algorithm);
			CipherService other = CipherServiceBase.getInstance(algorithm, cipher.getKey());

			assertArrayEquals(algorithm.name(), CLEARTEXT, other.decrypt(cipher.encrypt(CLEARTEXT)));
		}
	}

	@Test
	public void exportedKeyImportedAsRawBytesDecryptsTheSame() throws Exception {
		for (CipherAlgorithmEnum algorithm : CipherAlgorithmEnum.values()) {
			CipherService cipher = CipherServiceBase.getInstance(algorithm);
			CipherService imported = CipherServiceBase.getInstance(algorithm, cipher.exportKey());

			assertArrayEquals(algorithm.name(), CLEARTEXT, imported.decrypt(cipher.encrypt(CLEARTEXT)));
			assertArrayEquals(algorithm.name(), CLEARTEXT, cipher.decrypt(imported.encrypt(CLEARTEXT)));
		}
	}

	@Test
	public void anotherNewKeyDoesNotGiveTheCleartextBack() throws Exception {
		for (CipherAlgorithmEnum algorithm : CipherAlgorithmEnum.values()) {
			byte[] ciphertext = CipherServiceBase.getInstance(algorithm).encrypt(CLEARTEXT);
			CipherService stranger = CipherServiceBase.getInstance(algorithm);
			// Decrypting with the wrong key may throw GeneralSecurityException or return other
			// bytes; either outcome passes, and only getting the cleartext back fails the test.
			try {
				assertFalse(algorithm.name(), Arrays.equals(CLEARTEXT, stranger.decrypt(ciphertext)));
			} catch (GeneralSecurityException expected) {
			}
		}
	}
}
