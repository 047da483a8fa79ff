/*
 * Request class whose getMethod reports OPTIONS; the entity-enclosing base lets a request body be
 * attached.
 */
package com.dalnelia.tran.contacts.helper;

import ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

public class HttpOption extends HttpEntityEnclosingRequestBase implements HttpUriRequest {
	@Override
	public String getMethod() {
		return METHOD_NAME;
	}

	public static final String METHOD_NAME = "OPTIONS";
}
