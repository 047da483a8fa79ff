/*
 * Maps the X-PHONETIC-LAST-NAME property to XPhoneticLastName objects for ez-vcard. Reading wraps
 * the raw text through the constructor, and writing emits the object's getLabel result.
 */
package com.dalnelia.tran.newcontacts.util.labels;

import ezvcard.VCardDataType;
import ezvcard.VCardVersion;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.parameter.VCardParameters;

import java.util.List;

/**
 * Scribe for the X-PHONETIC-LAST-NAME vcard property
 */
public class XPhoneticLastNameScribe extends
		VCardPropertyScribe<XPhoneticLastName> {

	public XPhoneticLastNameScribe() {
		// Binds XPhoneticLastName to this property name; the mapping applies only to readers or
		// writers this scribe is registered with.
		super(XPhoneticLastName.class, "X-PHONETIC-LAST-NAME");
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_parseText(java.lang.String,
	 * ezvcard.VCardDataType, ezvcard.VCardVersion,
	 * ezvcard.parameter.VCardParameters, java.util.List)
	 */
	@Override
	protected XPhoneticLastName _parseText(String value, VCardDataType dataType,
			VCardVersion version, VCardParameters parameters,
			List<String> warnings) {
		// The raw text is used as given; data type, version and parameters play no part and no
		// warnings are added.
		return new XPhoneticLastName(value);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_writeText(ezvcard.property.VCardProperty
	 * , ezvcard.VCardVersion)
	 */
	@Override
	protected String _writeText(XPhoneticLastName property, VCardVersion version) {
		return property.getLabel();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_defaultDataType(ezvcard.VCardVersion
	 * )
	 */
	@Override
	protected VCardDataType _defaultDataType(VCardVersion version) {
		// Returning null leaves the property without a default data type in every vCard version.
		return null;
	}

}
