package com.dalnelia.tran.newcontacts.util.base64;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks), as used for HTTP Basic credentials.
 */
public class Base64Coder {

	/**
	 * Encodes the UTF-8 bytes of the string, e.g. "user:pass" gives "dXNlcjpwYXNz".
	 */
	public static String encodeString(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

}
