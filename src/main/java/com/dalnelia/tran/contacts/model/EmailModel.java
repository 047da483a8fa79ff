/*
 * Builds an email entry from a vCard Email property, keeping the address and a numeric type picked
 * from the base label or the property's type list.
 */
package com.dalnelia.tran.contacts.model;

import android.net.Uri;

import ezvcard.property.Email;
import ezvcard.property.RawProperty;

import java.util.List;

/**
 * EmailModel
 */

public class EmailModel extends BaseModel {
	private String emailAddress;
	int type; // 0 = custom, 1 = Home, 2 = work,3 = others

	public EmailModel(Email rawProperty, List<RawProperty> listXABLABEL) {
		super(rawProperty, listXABLABEL);
		this.emailAddress = rawProperty.getValue();
		// Runs after super, so setEmailType sees the label already resolved.
		setEmailType(rawProperty.getTypes().toString());
	}

	public EmailModel(Uri uri, String indentity) {
		this.dataUri = uri;
		this.localIdentity = indentity;
	}

	public void setEmailType(String emailType) {
		if (!this.label.equals("")) {
			this.type = 0;
			return;
		}
		// Substring tests run on the type list's string form. "work" is tested first, so a list
		// naming both work and home gives 2, and a list naming neither leaves type at its default
		// 0.
		if (emailType.contains("work")) {
			this.type = 2;
		} else if (emailType.contains("home")) {
			this.type = 1;
		} else if (emailType.contains("other")) {
			this.type = 3;
		}

	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public int getType() {
		return type;
	}

	@Override
	public String getIdentity() {
		String ID = this.getLabel() + this.getEmailAddress() + this.getType();
		return ID;
	}
}
