/*
 * Teaches the ez-vcard reader and writer the X-ABDATE property. Reading wraps the raw text in an
 * XABDate, and writing emits that object's getData result unchanged.
 */
package com.dalnelia.tran.newcontacts.util.labels;

import ezvcard.VCardDataType;
import ezvcard.VCardVersion;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.parameter.VCardParameters;

import java.util.List;

/**
 * Scribe for the X-ABDATE vcard property
 */
public class XABDateScribe extends VCardPropertyScribe<XABDate> {

	public XABDateScribe() {
		// Binds the XABDate class to the property name "X-ABDATE" for any reader or writer this
		// scribe is registered with.
		super(XABDate.class, "X-ABDATE");
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_writeText(ezvcard.property.VCardProperty
	 * , ezvcard.VCardVersion)
	 */
	@Override
	protected String _writeText(XABDate property, VCardVersion version) {
		return property.getData();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_parseText(java.lang.String,
	 * ezvcard.VCardDataType, ezvcard.VCardVersion,
	 * ezvcard.parameter.VCardParameters, java.util.List)
	 */
	@Override
	protected XABDate _parseText(String value, VCardDataType dataType,
			VCardVersion version, VCardParameters parameters,
			List<String> warnings) {
		// Data type, version and parameters are ignored and no warnings are added, so any text,
		// even empty, yields a property.
		return new XABDate(value);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_defaultDataType(ezvcard.VCardVersion
	 * )
	 */
	@Override
	protected VCardDataType _defaultDataType(VCardVersion version) {
		// Returning null declares no default data type for this property in any version.
		return null;
	}

}
