/*
 * Maps the X-ABRELATEDNAMES property to XABRELATEDNAMES objects for ez-vcard. Reading hands the
 * raw text to the XABRELATEDNAMES constructor, and writing emits whatever its getLabel returns.
 */
package com.dalnelia.tran.newcontacts.util.labels;

import ezvcard.VCardDataType;
import ezvcard.VCardVersion;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.parameter.VCardParameters;

import java.util.List;

/**
 * Scribe for the X-ABRELATEDNAMES vcard property
 */
public class XABRELATEDNAMESScribe extends VCardPropertyScribe<XABRELATEDNAMES> {

	public XABRELATEDNAMESScribe() {
		// The name given here is the property name this scribe handles once it is registered with
		// a reader or writer.
		super(XABRELATEDNAMES.class, "X-ABRELATEDNAMES");
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_writeText(ezvcard.property.VCardProperty
	 * , ezvcard.VCardVersion)
	 */
	@Override
	protected String _writeText(XABRELATEDNAMES property, VCardVersion version) {
		return property.getLabel();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_parseText(java.lang.String,
	 * ezvcard.VCardDataType, ezvcard.VCardVersion,
	 * ezvcard.parameter.VCardParameters, java.util.List)
	 */
	@Override
	protected XABRELATEDNAMES _parseText(String value, VCardDataType dataType,
			VCardVersion version, VCardParameters parameters,
			List<String> warnings) {
		// Version, parameters and data type are ignored and no warnings are recorded, so the text
		// passes through as it is.
		return new XABRELATEDNAMES(value);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_defaultDataType(ezvcard.VCardVersion
	 * )
	 */
	@Override
	protected VCardDataType _defaultDataType(VCardVersion version) {
		// No default data type is declared for any vCard version.
		return null;
	}

}
