package com.dalnelia.tran.newcontacts.util.labels;

import ezvcard.property.VCardProperty;

/**
 * Provide the X-PHONETIC-LAST-NAME value
 * 
 */
public class XPhoneticLastName extends VCardProperty {
	private String label;

	/**
	 * Stores the value as given; null is accepted.
	 */
	public XPhoneticLastName(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

}
