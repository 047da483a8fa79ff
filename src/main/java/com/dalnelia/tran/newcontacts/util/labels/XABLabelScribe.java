/*
 * Maps the X-ABLabel property to XABLabel objects for ez-vcard. Parsed text becomes the label, and
 * writing returns the label unchanged, so a label round-trips as it is.
 */
package com.dalnelia.tran.newcontacts.util.labels;

import ezvcard.VCardDataType;
import ezvcard.VCardVersion;
import ezvcard.io.scribe.VCardPropertyScribe;
import ezvcard.parameter.VCardParameters;

import java.util.List;

/**
 * Scribe for the X-ABLabel vcard property
 */
public class XABLabelScribe extends VCardPropertyScribe<XABLabel> {

	public XABLabelScribe() {
		super(XABLabel.class, "X-ABLabel");
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_parseText(java.lang.String,
	 * ezvcard.VCardDataType, ezvcard.VCardVersion,
	 * ezvcard.parameter.VCardParameters, java.util.List)
	 */
	@Override
	protected XABLabel _parseText(String value, VCardDataType dataType,
			VCardVersion version, VCardParameters parameters,
			List<String> warnings) {
		// Parameters, version and data type are not consulted and no warnings are recorded; the
		// value is stored as given.
		return new XABLabel(value);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * ezvcard.io.scribe.VCardPropertyScribe#_writeText(ezvcard.property.VCardProperty
	 * , ezvcard.VCardVersion)
	 */
	@Override
	protected String _writeText(XABLabel property, VCardVersion version) {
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
		// Returning null declares no default data type for this property in any version.
		return null;
	}

}
