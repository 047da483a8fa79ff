/*
 * Edits a contact's nickname through one text box. setData loads the stored nickname and row id,
 * and getData turns a changed value into an insert or update for the caller's batch. hasDiff
 * reports unsaved edits, and removeItem queues a delete for a stored row. A field with id 0 has no
 * stored row yet.
 */
package com.dalnelia.tran.contacts.editor.ui.items;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.dalnelia.tran.contacts.activities.EditContactActivity;
import com.dalnelia.tran.contacts.editor.ui.FieldContentView;
import com.dalnelia.tran.contacts.editor.ui.IRemoveChildview;
import com.dalnelia.tran.contacts.editor.ui.util.CETUtil;
import com.dalnelia.tran.contacts.editor.ui.util.ICheckEmpty;

import java.util.ArrayList;

public class NickNameField extends FieldContentView {

    EditText edtNickname;

    /**
     * Nickname as loaded, null until setData runs; it is the baseline for getData and hasDiff.
     */
    String data;

    public NickNameField(EditContactActivity editContactActivity, IRemoveChildview iRemoveChildview) {
        super(editContactActivity, iRemoveChildview);
    }

    @Override
    public void initChildView() {
        edtNickname = InflateEditText();

        if (id == 0) {
            edtNickname.requestFocus();
        }
        container.addView(edtNickname);
        edtNickname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    @Override
    public ContentValues getData(ArrayList<ContentProviderOperation> operations) {
        ContentValues nickNameData = new ContentValues();

        // When the text is unchanged, the empty map is returned and no operation is added.
        if (!TextUtils.equals(edtNickname.getText().toString(), data)) {
            nickNameData.put(ContactsContract.CommonDataKinds.Nickname.DATA, edtNickname.getText().toString());
            // Every write sets the type to TYPE_DEFAULT, so any edit to a stored row also rewrites
            // its type to the default.
            nickNameData.put(ContactsContract.CommonDataKinds.Nickname.TYPE, ContactsContract.CommonDataKinds.Nickname.TYPE_DEFAULT);
            nickNameData.put(ContactsContract.CommonDataKinds.Note.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);

            if (nickNameData.size() > 0) {
                // A new field left empty returns null; clearing a stored nickname instead updates
                // it to the empty string.
                if (id == 0 && TextUtils.isEmpty(nickNameData.getAsString(ContactsContract.CommonDataKinds.Nickname.DATA))) {
                    return null;
                } else if (id == 0 && editContactActivity.contactId == 0) {
                    ContentProviderOperation.Builder builderInsert = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, 0);
                    builderInsert.withValues(nickNameData);
                    operations.add(builderInsert.build());
                } else if (editContactActivity.contactId != 0 && id == 0) {
                    nickNameData.put(ContactsContract.Data.RAW_CONTACT_ID, editContactActivity.subContactId);
                    operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValues(nickNameData)
                            .build());
                } else if (id != 0) {
                    operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id))
                            .withValues(nickNameData)
                            .build());
                }
            }
        }
        return nickNameData;
    }

    @Override
    public boolean hasDiff() {
        if (id == 0) {
            // A new field counts as changed once it holds any text; a stored one counts as changed
            // when its text differs from the loaded nickname.
            return !TextUtils.isEmpty(edtNickname.getText().toString());
        } else {
            return !TextUtils.equals(edtNickname.getText().toString(), data);
        }
    }

    @Override
    public String setData(Cursor cursor, ICheckEmpty isEmpty) {
        id = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note._ID));
        data = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.DATA));
        // The value is reported empty when it is null, empty or the literal text "null".
        isEmpty.onCursorEmpty(TextUtils.isEmpty(data) || TextUtils.equals(data, "null"));
        CETUtil.setText(edtNickname, data);
        return data;
    }


    @Override
    public void removeItem(ArrayList<ContentProviderOperation> operationList) {
        // Only a stored row, with a positive id, gets a delete.
        if (id > 0) {
            operationList.add(ContentProviderOperation.newDelete(
                    ContentUris.withAppendedId(
                            ContactsContract.Data.CONTENT_URI, id)).build());
        }
    }
}
