/*
 * A custom vCard property holding one label string, with constants for the marker labels that
 * carry relation and anniversary meanings.
 */
package com.dalnelia.tran.newcontacts.util.labels;

import ezvcard.property.VCardProperty;

/**
 * Provide label
 * 
 */
public class XABLabel extends VCardProperty {
	private String label;
	/**
	 * Lowercased, each constant contains the keyword that RelationModel or AnniversaryModel
	 * searches for, e.g. "_$!<Spouse>!$_" contains "spouse".
	 */
	public final static String spouse = "_$!<Spouse>!$_";
	public final static String anniversary = "_$!<Anniversary>!$_";
	public final static String manager = "_$!<Manager>!$_";
	public final static String assistant = "_$!<Assistant>!$_";
	public final static String brother = "_$!<Brother>!$_";
	public final static String child = "_$!<Child>!$_";
	public final static String father = "_$!<Father>!$_";
	public final static String mother = "_$!<Mother>!$_";
	public final static String parent = "_$!<Parent>!$_";
	public final static String friend = "_$!<Friend>!$_";
	public final static String partner = "_$!<Partner>!$_";
	public final static String sister = "_$!<Sister>!$_";

	/**
	 * Stores the label as given, with no null check.
	 */
	public XABLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
