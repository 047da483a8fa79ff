/*
 * Turns a vCard IMPP property into an instant messaging entry. The lowercased X-SERVICE-TYPE
 * parameter picks an Android Im protocol constant, and any unlisted service becomes a custom
 * protocol named after that service. The property's URI is kept, and its last colon-separated part
 * stands for the handle in the identity string.
 */
package com.dalnelia.tran.contacts.model;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Im;

import ezvcard.property.Impp;
import ezvcard.property.RawProperty;

import java.net.URI;
import java.util.List;

/**
 * IMModel
 */
@SuppressLint("DefaultLocale")
public class IMModel extends BaseModel {
	private String service = "";
	/**
	 * Assigned only here and never changed in this class, so every model reports Im.TYPE_OTHER.
	 */
	private int IMType = Im.TYPE_OTHER;
	private int IMProtocol = Im.PROTOCOL_CUSTOM;
	private URI uri;
	private String customProtocolName = "";
	private Impp impp;

	public IMModel(Impp impp, List<RawProperty> listXABLABEL) {
		// The base constructor that resolves a group label is not called, so label keeps its empty
		// default and listXABLABEL is not read.
		this.impp = impp;
		init(this.impp);
	}

	public IMModel(Uri uri, String indentity) {
		this.dataUri = uri;
		this.localIdentity = indentity;
	}

	// Protocol values follow ContactsContract IM protocols
	private void init(Impp rawProperty) {
		// A missing X-SERVICE-TYPE leaves the service empty. Lowercasing makes the service
		// match regardless of case.
		String serviceType = rawProperty.getParameter("X-SERVICE-TYPE");
		this.service = serviceType == null ? "" : serviceType.toLowerCase();
		this.uri = rawProperty.getUri();
		// Only exact matches count after lowercasing. "Jabber" gives PROTOCOL_JABBER, while "xyz"
		// gives PROTOCOL_CUSTOM with customProtocolName "xyz". An absent parameter gives custom
		// with an empty name.
		if (this.service.equals("aim")) {
			this.IMProtocol = Im.PROTOCOL_AIM;
		} else if (this.service.equals("jabber")) {
			this.IMProtocol = Im.PROTOCOL_JABBER;
		} else if (this.service.equals("msn")) {
			this.IMProtocol = Im.PROTOCOL_MSN;
		} else if (this.service.equals("yahoo")) {
			this.IMProtocol = Im.PROTOCOL_YAHOO;
		} else if (this.service.equals("icq")) {
			this.IMProtocol = Im.PROTOCOL_ICQ;
		} else if (this.service.equals("googletalk")) {
			this.IMProtocol = Im.PROTOCOL_GOOGLE_TALK;
		} else if (this.service.equals("qq")) {
			this.IMProtocol = Im.PROTOCOL_QQ;
		} else if (this.service.equals("skype")) {
			this.IMProtocol = Im.PROTOCOL_SKYPE;
		} else {
			this.IMProtocol = Im.PROTOCOL_CUSTOM;
			this.customProtocolName = this.service;
		}
	}

	public URI getIMUri() {
		return this.uri;
	}

	public String getUriString() {
		// Splits the URI text on ":" and takes the last piece, so "xmpp:user@host" yields
		// "user@host".
		int tempIndex = (uri.toString().split(":")).length - 1;
		return uri.toString().split(":")[tempIndex];
	}

	public String getService() {
		return service;
	}

	public String getCustomProtocolName() {
		return customProtocolName;
	}

	public int getIMType() {
		return this.IMType;
	}

	public int getIMProtocol() {
		return this.IMProtocol;
	}

	public String getLable() {
		return this.label;
	}

	@Override
	public String getIdentity() {
		// Six values are joined with no separator, in the order handle, service, custom name,
		// type, protocol, label.
		String ID = this.getUriString() + this.getService()
				+ this.getCustomProtocolName() + this.getIMType()
				+ this.getIMProtocol() + this.getLable();

		return ID;
	}

}
