/*
 * Maps the X-PHONETIC-FIRST-NAME property to XPhoneticFirstName objects for ez-vcard. Reading
 * passes the raw text to the XPhoneticFirstName constructor, and writing emits its getLabel
 * result.
 */
package com.dalnelia.tran.newcontacts.util.labels;

import ezvcard.VCardDataType;
import ezvcard.VCardVersion;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.parameter.VCardParameters;

import java.util.List;

/**
 * Scribe for the phonetic first name vcard property
 */
public class XPhoneticFristNameScribe extends
		VCardPropertyScribe<XPhoneticFirstName> {

	public XPhoneticFristNameScribe() {
		// Binds XPhoneticFirstName to this property name; the mapping applies only to readers or
		// writers this scribe is registered with.
		super(XPhoneticFirstName.class, "X-PHONETIC-FIRST-NAME");
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_parseText(java.lang.String,
	 * ezvcard.VCardDataType, ezvcard.VCardVersion,
	 * ezvcard.parameter.VCardParameters, java.util.List)
	 */
	@Override
	protected XPhoneticFirstName _parseText(String value, VCardDataType dataType,
			VCardVersion version, VCardParameters parameters,
			List<String> warnings) {
		// The value goes in unchanged; data type, version and parameters are not consulted and no
		// warnings are added.
		return new XPhoneticFirstName(value);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_writeText(ezvcard.property.VCardProperty
	 * , ezvcard.VCardVersion)
	 */
	@Override
	protected String _writeText(XPhoneticFirstName property, VCardVersion version) {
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
		// Returning null declares no default data type for any version.
		return null;
	}

}
