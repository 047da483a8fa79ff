/*
 * Request class whose getMethod reports PUT; the inherited entity support carries the body being
 * uploaded.
 */
package com.dalnelia.tran.contacts.helper;

import ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

public class HttpPut extends HttpEntityEnclosingRequestBase implements HttpUriRequest {
	@Override
	public String getMethod() {
		return METHOD_NAME;
	}

	public static final String METHOD_NAME = "PUT";
}
