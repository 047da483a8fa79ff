/*
 * Turns an event date read from a vCard into a date string plus a numeric event type. The type
 * comes from the label that the base class attached through the property's group. The other
 * constructors build a model from given values, or from a data Uri and a local identity only.
 */
package com.dalnelia.tran.contacts.model;

import android.net.Uri;

import ezvcard.property.RawProperty;

import java.util.List;

/**
 * AnniversaryModel
 */

public class AnniversaryModel extends BaseModel {
	private String date;
	private int type;

	public AnniversaryModel(String date, int type) {
		super();
		this.date = date;
		this.type = type;
	}

	public AnniversaryModel(RawProperty rawProperty,
			List<RawProperty> listXABLABEL) {
		super(rawProperty, listXABLABEL);
		this.date = rawProperty.getValue();
		// An empty label, left when no group label matched, falls through to 0.
		// "_$!<Anniversary>!$_" lowercases to contain "anniversary" and so gives 1.
		setType(this.label);
	}

	public AnniversaryModel(Uri uri, String indentity) {
		this.dataUri = uri;
		this.localIdentity = indentity;
	}

	// 0 = custom, 1 = anniversary, 2 = other (ContactsContract event types)
	private void setType(String label) {
		if (label.toLowerCase().contains("anniversary")) {
			this.type = 1;
		} else if (label.toLowerCase().contains("other")) {
			this.type = 2;
		} else {
			this.type = 0;
		}
	}

	public String getDate() {
		return date;
	}

	public String getLabel() {
		return label;
	}

	public int getType() {
		return type;
	}

	@Override
	public String getIdentity() {
		// Date and type are joined with no separator, e.g. "2001-05-04" with type 1 gives
		// "2001-05-041".
		String ID = this.getDate() + this.getType();
		return ID;
	}
}
