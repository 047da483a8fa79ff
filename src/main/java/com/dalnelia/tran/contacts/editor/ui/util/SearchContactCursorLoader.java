/*
 * A CursorLoader whose background load returns the cursor from SearchTable.find for the keywords
 * fixed at construction, instead of running a content resolver query.
 */
package com.dalnelia.tran.contacts.editor.ui.util;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.dalnelia.tran.contacts.editor.ui.fts.SearchTable;

public class SearchContactCursorLoader extends CursorLoader {

    String keyWords;

    public SearchContactCursorLoader(Context context, String keyWords) {
        super(context);
        this.keyWords = keyWords;
    }

    @Override
    public Cursor loadInBackground() {
        return SearchTable.getInstance(getContext()).find(keyWords);

    }
}
