package com.dalnelia.tran.newcontacts.util.labels;

import ezvcard.property.VCardProperty;

/**
 * Provide the X-ABRELATEDNAMES value (the related person's name)
 * 
 */
public class XABRELATEDNAMES extends VCardProperty {
	private String label;

	/**
	 * Stores the value as given; null is accepted.
	 */
	public XABRELATEDNAMES(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

}
