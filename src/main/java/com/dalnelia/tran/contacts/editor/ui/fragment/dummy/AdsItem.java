/*
 * Wraps a contact as a list entry named with an Ads suffix and contact id zero.
 */
package com.dalnelia.tran.contacts.editor.ui.fragment.dummy;

public class AdsItem extends ContactItem {
    public AdsItem(ContactItem item) {
        super(item.displayName + "   Ads", 0);
    }
}
