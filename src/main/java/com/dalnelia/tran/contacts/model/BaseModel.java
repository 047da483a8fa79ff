/*
 * Common base for contact attribute models, holding the label, data Uri, local identity and
 * position. At construction it resolves a property's label by matching the property's group
 * against a list of X-ABLabel properties. Subclasses supply getIdentity.
 */
package com.dalnelia.tran.contacts.model;

import android.net.Uri;

import ezvcard.property.RawProperty;
import ezvcard.property.VCardProperty;

import java.util.List;

/**
 * This is a base class for all attribute models
 */
public abstract class BaseModel {

	protected String label = "";
	public Uri dataUri;
	public String localIdentity;
	public int position;

	public BaseModel() {
	}

	public BaseModel(VCardProperty rawProperty,
			List<RawProperty> listXABLABEL) {
		// An ungrouped property keeps the empty default label, and so does one whose group has no
		// matching label.
		if (rawProperty.getGroup() != null) {
			String group = rawProperty.getGroup();
			RawProperty rawLabel = getItem(listXABLABEL, group);
			if (rawLabel == null)
				return;
			label = rawLabel.getValue();
		}
	}

	/**
	 * Scans in list order and returns the first label whose group equals the given one, or null
	 * when none does.
	 */
	private RawProperty getItem(List<RawProperty> listXABLABEL, String string) {
		for (RawProperty rawProperty : listXABLABEL) {
			if (rawProperty.getGroup().equals(string)) {
				return rawProperty;
			}
		}
		return null;
	}

	public String getLocalIdentity() {
		return localIdentity;
	}

	public void setLocalIdentity(String localIdentity) {
		this.localIdentity = localIdentity;
	}

	public Uri getUri() {
		return dataUri;
	}

	public void setUri(Uri uri) {
		this.dataUri = uri;
	}

	abstract public String getIdentity();
}
