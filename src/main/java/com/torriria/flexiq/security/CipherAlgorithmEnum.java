/*
 * Lists the algorithms that CipherServiceBase.getInstance can build services for.
 */
package com.torriria.flexiq.security;

public enum CipherAlgorithmEnum {
	AES,
	Blowfish,
	DES,
	TRIPLE_DES
}
