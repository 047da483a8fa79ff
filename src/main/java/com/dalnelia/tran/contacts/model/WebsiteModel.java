/*
 * Builds a website entry from a vCard URL property, keeping the address and a numeric type taken
 * from the base label or the property's TYPE value.
 */
package com.dalnelia.tran.contacts.model;

import android.net.Uri;

import ezvcard.property.RawProperty;
import ezvcard.property.Url;

import java.util.List;

/**
 * WebsiteModel
 */

public class WebsiteModel extends BaseModel {
	private String address;
	private int type;

	public WebsiteModel(Url rawProperty, List<RawProperty> listXABLABEL) {
		super(rawProperty, listXABLABEL);
		address = rawProperty.getValue();
		setWebsiteType(rawProperty.getType());
	}

	public WebsiteModel(Uri uri, String indentity) {
		this.dataUri = uri;
		this.localIdentity = indentity;
	}

	// 0 = custom, 4 = home, 5 = work, 7 = other
	public void setWebsiteType(String websiteType) {
		// A non-empty label forces 0. Otherwise a null TYPE gives 7, and the case-sensitive tests
		// give 5 for "WORK" and 4 for "HOME". Anything else gives 7, including a lowercase "work".
		if (!this.label.equals("")) {
			this.type = 0;
			return;
		} else if (websiteType == null) {

			this.type = 7;

		} else if (websiteType.contains("WORK")) {

			this.type = 5;

		} else if (websiteType.contains("HOME")) {

			this.type = 4;

		} else {

			this.type = 7;
		}

	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAddress() {
		return address;
	}

	public int getType() {
		return type;
	}

	@Override
	public String getIdentity() {
		String ID = this.getLabel() + this.getAddress() + this.getType();
		return ID;
	}

}
