/*
 * Callback a row uses to ask its section to remove it.
 */
package com.dalnelia.tran.contacts.editor.ui;

public interface IRemoveChildview {
    void OnChildRemoveWithParent(FieldContentView fieldContentView, boolean isRemoveParent);
}
