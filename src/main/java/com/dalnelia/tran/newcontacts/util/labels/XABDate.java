package com.dalnelia.tran.newcontacts.util.labels;

import ezvcard.property.VCardProperty;

/**
 * Provide the X-ABDATE value (a date text such as yyyy-MM-dd)
 * 
 */
public class XABDate extends VCardProperty {
	private String data;

	/**
	 * Stores the value as given; null is accepted.
	 */
	public XABDate(String data) {
		this.data = data;
	}

	public String getData() {
		return this.data;
	}

}
