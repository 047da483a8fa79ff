/*
 * Edits one website row of a contact in a single URI text box. setData loads the row id and URL,
 * and getData adds an insert or update to the caller's batch when the text changed. removeItem
 * adds a delete, and hasDiff reports whether the text differs from what was loaded; initChildView
 * must run first because the others read edtWeb.
 */
package com.dalnelia.tran.contacts.editor.ui.items;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.dalnelia.tran.contacts.activities.EditContactActivity;
import com.dalnelia.tran.contacts.editor.ui.FieldContentView;
import com.dalnelia.tran.contacts.editor.ui.IRemoveChildview;
import com.dalnelia.tran.contacts.editor.ui.util.CETUtil;
import com.dalnelia.tran.contacts.editor.ui.util.ICheckEmpty;

import java.util.ArrayList;

public class WebsiteField extends FieldContentView {

    EditText edtWeb;
    /**
     * URL loaded by setData, null for a new field, so any typed text counts as changed.
     */
    String website;

    public WebsiteField(EditContactActivity editContactActivity, IRemoveChildview iRemoveChildview) {
        super(editContactActivity, iRemoveChildview);
    }

    /**
     * The field has only a text box with a URI keyboard. A new field (id 0) takes focus.
     */
    @Override
    public void initChildView() {
        edtWeb = InflateEditText();
        container.addView(edtWeb);
        if (id == 0) {
            edtWeb.requestFocus();
        }
        edtWeb.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    }

    /**
     * Only a text change causes a write, and the type is always Website.TYPE_PROFILE. Website.DATA
     * is the same column as Data.DATA1, so the blank check below reads the URL. Returns null for a
     * new blank field; otherwise it returns the values, which are empty when the text is
     * unchanged.
     */
    @Override
    public ContentValues getData(ArrayList<ContentProviderOperation> operations) {
        ContentValues values = new ContentValues();
        if (!TextUtils.equals(edtWeb.getText().toString(), website)) {
            values.put(Website.DATA, edtWeb.getText().toString());
            values.put(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
            values.put(Website.TYPE, Website.TYPE_PROFILE);
            if (values.size() > 0) {
                if (id == 0 && TextUtils.isEmpty(values.getAsString(Data.DATA1))) {
                    return null;
                }
                // New contact: RAW_CONTACT_ID back-references batch operation 0, so the
                // raw-contact insert must come first.
                if (id == 0 && editContactActivity.contactId == 0) {
                    Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                            .withValueBackReference(Data.RAW_CONTACT_ID, 0);
                    builder.withValues(values);
                    operations.add(builder.build());
                } else if (editContactActivity.contactId != 0 && id == 0) {
                    values.put(Data.RAW_CONTACT_ID, editContactActivity.subContactId);
                    operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValues(values).build());
                } else if (id != 0) {
                    operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(Data.CONTENT_URI, id)).
                            withValues(values).build());
                }
            }
        }
        return values;
    }

    /**
     * Reads the row id and URL from the caller's cursor, fills the text box and returns the URL.
     * iCheckEmpty is told whether the URL is empty or the literal "null".
     */
    @Override
    public String setData(Cursor cursor, ICheckEmpty iCheckEmpty) {
        id = cursor.getInt(cursor.getColumnIndex(Website._ID));
        website = cursor.getString(cursor.getColumnIndex(Website.URL));
        iCheckEmpty.onCursorEmpty(TextUtils.isEmpty(website) || TextUtils.equals(website, "null"));
        CETUtil.setText(edtWeb, website);
        return website;
    }

    /**
     * Only stored rows (id above 0) add a delete. An unsaved field adds nothing.
     */
    @Override
    public void removeItem(ArrayList<ContentProviderOperation> operations) {
        if (id > 0) {
            operations.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(Data.CONTENT_URI, id)).build());
        }
    }

    /**
     * A new field counts as changed when its text is non-empty. A loaded one counts as changed
     * when its text differs from website.
     */
    @Override
    public boolean hasDiff() {
        if (id == 0) {
            return !TextUtils.isEmpty(edtWeb.getText().toString());
        } else {
            return !TextUtils.equals(edtWeb.getText().toString(), website);
        }
    }


}
