/*
 * Requires the getFirstLetter key that ContactItem uses to compare and group contacts.
 */
package com.dalnelia.tran.contacts.editor.ui.fragment.dummy;

public interface IContact {
    String getFirstLetter();
}
