/*
 * Builds a phone entry from a vCard Telephone property. It keeps the number text and a numeric
 * type chosen from the base label or from the property's type list. getIdentity joins number,
 * label and type.
 */
package com.dalnelia.tran.contacts.model;

import android.net.Uri;

import ezvcard.property.RawProperty;
import ezvcard.property.Telephone;

import java.util.List;

/**
 * PhoneModel
 */

public class PhoneModel extends BaseModel {

	private int type;
	private String phoneNumber;

	public PhoneModel(Telephone rawProperty, List<RawProperty> listXABLABEL) {
		super(rawProperty, listXABLABEL);
		phoneNumber = rawProperty.getText();
		setPhoneType(rawProperty.getTypes().toString());
		phoneNumber = rawProperty.getText();
	}

	public PhoneModel(Uri uri, String indentity) {
		this.dataUri = uri;
		this.localIdentity = indentity;
	}

	// 0 = custom, 1 = home, 2 = mobile, 3 = work, 4 = work fax, 7 = other
	public void setPhoneType(String phoneType) {
		// A non-empty label forces custom 0, whatever the type list says.
		if (!this.label.equals("")) {
			this.type = 0;
			return;
		}
		// The first match wins. Any "fax" gives 4, even next to "home"; "work" gives 3 only
		// together with "voice"; then "cell" gives 2 and "home" gives 1; anything else gives 7.
		if (phoneType.contains("fax")) {
			this.type = 4;
		}

		else if (phoneType.contains("work") && phoneType.contains("voice")) {
			this.type = 3;
		} else if (phoneType.contains("cell")) {
			this.type = 2;
		} else if (phoneType.contains("home")) {
			this.type = 1;
		} else if (this.label.equals("")) {
			this.type = 7;
		}

	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getType() {
		return type;
	}

	@Override
	public String getIdentity() {
		// For example, number "555 0100" with an empty label and type 2 gives "555 01002".
		String ID = this.getPhoneNumber() + this.getLabel() + this.getType();
		return ID;
	}
}
