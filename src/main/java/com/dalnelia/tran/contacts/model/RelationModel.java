/*
 * Builds a related-person entry from a vCard property. The value becomes the name, and the group
 * label, matched by keyword, becomes a relation type number.
 */
package com.dalnelia.tran.contacts.model;

import android.net.Uri;

import ezvcard.property.RawProperty;

import java.util.List;

/**
 * RelationModel
 */

public class RelationModel extends BaseModel {
	private String name;
	private int type;

	public RelationModel(RawProperty rawProperty, List<RawProperty> listXABLABEL) {
		super(rawProperty, listXABLABEL);
		this.name = rawProperty.getValue();
		settype(this.label);
	}

	public RelationModel(Uri uri, String indentity) {
		this.dataUri = uri;
		this.localIdentity = indentity;
	}

	// Type values follow ContactsContract relation types; 0 = custom
	private void settype(String label) {
		// The checks run in order and the first hit wins. "_$!<Mother>!$_" gives 8 before the more
		// general "parent" test is reached, and an empty or unknown label gives 0.
		label = label.toLowerCase();
		if (label.contains("mother")) {
			this.type = 8;
		} else if (label.contains("father")) {
			this.type = 5;
		} else if (label.contains("parent")) {
			this.type = 9;
		} else if (label.contains("brother")) {
			this.type = 2;
		} else if (label.contains("sister")) {
			this.type = 13;
		} else if (label.contains("child")) {
			this.type = 3;
		} else if (label.contains("friend")) {
			this.type = 6;
		} else if (label.contains("spouse")) {
			this.type = 14;
		} else if (label.contains("partner")) {
			this.type = 10;
		} else if (label.contains("assistant")) {
			this.type = 1;
		} else if (label.contains("manager")) {
			this.type = 7;
		} else {
			this.type = 0;
		}
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String getIdentity() {
		// The parts are joined with no separator, e.g. name "X", type 8 and label "_$!<Mother>!$_"
		// give "X8_$!<Mother>!$_".
		String ID = this.getName() + this.getType() + this.getLabel();
		return ID;
	}
}
