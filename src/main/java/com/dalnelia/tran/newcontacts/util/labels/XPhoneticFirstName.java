package com.dalnelia.tran.newcontacts.util.labels;

import ezvcard.property.VCardProperty;

/**
 * Provide the X-PHONETIC-FIRST-NAME value
 * 
 */
public class XPhoneticFirstName extends VCardProperty {
	private String label;

	/**
	 * Stores the value as given; null is accepted.
	 */
	public XPhoneticFirstName(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

}
