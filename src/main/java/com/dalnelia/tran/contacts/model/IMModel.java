package com.dalnelia.tran.contacts.model;

import android.annotation.SuppressLint;
import android.net.Uri;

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
	// 3 = other (ContactsContract IM type)
	private int IMType = 3;
	// -1 = custom protocol
	private int IMProtocol = -1;
	private URI uri;
	private String customProtocolName = "";
	private Impp impp;

	public IMModel(Impp impp, List<RawProperty> listXABLABEL) {
		// The label list is not used, so label stays "" for IM entries.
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
		if (this.service.equals("aim")) {
			this.IMProtocol = 0;
		} else if (this.service.equals("jabber")) {
			this.IMProtocol = 7;
		} else if (this.service.equals("msn")) {
			this.IMProtocol = 1;
		} else if (this.service.equals("yahoo")) {
			this.IMProtocol = 2;
		} else if (this.service.equals("icq")) {
			this.IMProtocol = 6;
		} else if (this.service.equals("googletalk")) {
			this.IMProtocol = 5;
		} else if (this.service.equals("qq")) {
			this.IMProtocol = 4;
		} else if (this.service.equals("skype")) {
			this.IMProtocol = 3;
		} else {
			// An unknown service is kept, lowercased, as the custom protocol name.
			this.IMProtocol = -1;
			this.customProtocolName = this.service;
		}
	}

	public URI getIMUri() {
		return this.uri;
	}

	public String getUriString() {
		// Takes the text after the last colon, so "xmpp:me@host" gives "me@host". uri must be set.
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
		// The parts are joined with no separators. Example: "me@host" + "jabber" + "" + 3 + 7 + ""
		// gives "me@hostjabber37".
		String ID = this.getUriString() + this.getService()
				+ this.getCustomProtocolName() + this.getIMType()
				+ this.getIMProtocol() + this.getLable();

		return ID;
	}

}
