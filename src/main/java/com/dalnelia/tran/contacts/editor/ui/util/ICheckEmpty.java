/*
 * Callback that reports whether a cursor came back empty, passing true when it did.
 */
package com.dalnelia.tran.contacts.editor.ui.util;

public interface ICheckEmpty {
    void onCursorEmpty(boolean empty);
}
