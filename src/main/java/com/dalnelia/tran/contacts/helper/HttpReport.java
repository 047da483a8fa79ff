/*
 * Request class for the REPORT method; the entity-enclosing base carries the query body sent with
 * the request.
 */
package com.dalnelia.tran.contacts.helper;

import ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase;
import ch.boye.httpclientandroidlib.client.methods.HttpUriRequest;

public class HttpReport extends HttpEntityEnclosingRequestBase implements HttpUriRequest {
	@Override
	public String getMethod() {
		return METHOD_NAME;
	}

	public static final String METHOD_NAME = "REPORT";
}
