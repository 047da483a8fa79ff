/*
 * Edits a contact's note in one text box and turns edits into ContentProviderOperations. setData
 * loads the note and its row id, getData adds an insert or update for a changed note, hasDiff
 * reports unsaved edits, and removeItem adds a delete. An id of 0 marks a note that is not stored
 * yet.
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

public class NoteField extends FieldContentView {
    EditText edtNote;

    /**
     * Note as loaded, null until setData runs; getData and hasDiff compare against it.
     */
    String note;

    public NoteField(EditContactActivity editContactActivity, IRemoveChildview iRemoveChildview) {
        super(editContactActivity, iRemoveChildview);
    }

    @Override
    public void initChildView() {
        edtNote = InflateEditText();
        container.addView(edtNote);

        if (id == 0) {
            edtNote.requestFocus();
        }
        edtNote.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    @Override
    public ContentValues getData(ArrayList<ContentProviderOperation> operations) {
        ContentValues noteData = new ContentValues();

        // An unchanged note returns the empty map without adding an operation; for example, a
        // loaded "call after 6" with the same text still in the box.
        if (!TextUtils.equals(edtNote.getText().toString(), note)) {
            noteData.put(ContactsContract.CommonDataKinds.Note.DATA, edtNote.getText().toString());
            noteData.put(ContactsContract.CommonDataKinds.Note.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);

            if (noteData.size() > 0) {
                // A new, empty note returns null; a stored note that was cleared is updated to the
                // empty string rather than deleted.
                if (id == 0 && TextUtils.isEmpty(noteData.getAsString(ContactsContract.CommonDataKinds.Note.DATA))) {
                    return null;
                } else if (id == 0 && editContactActivity.contactId == 0) {
                    ContentProviderOperation.Builder builderInsert = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, 0);
                    builderInsert.withValues(noteData);
                    operations.add(builderInsert.build());
                } else if (editContactActivity.contactId != 0 && id == 0) {
                    noteData.put(ContactsContract.Data.RAW_CONTACT_ID, editContactActivity.subContactId);
                    operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValues(noteData)
                            .build());
                } else if (id != 0) {
                    operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id))
                            .withValues(noteData)
                            .build());
                }
            }
        }
        return noteData;
    }

    @Override
    public String setData(Cursor cursor, ICheckEmpty isEmpty) {
        // The id set here decides between update and insert in getData and whether removeItem
        // deletes.
        id = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note._ID));
        note = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.DATA));
        // Null, empty and the literal text "null" all count as empty.
        isEmpty.onCursorEmpty(TextUtils.isEmpty(note) || TextUtils.equals(note, "null"));
        CETUtil.setText(edtNote, note);
        return note;
    }

    @Override
    public boolean hasDiff() {
        if (id == 0) {
            return !TextUtils.isEmpty(edtNote.getText().toString());
        } else {
            return !TextUtils.equals(edtNote.getText().toString(), note);
        }
    }

    @Override
    public void removeItem(ArrayList<ContentProviderOperation> operationList) {
        // A note that was never stored has no row to delete.
        if (id > 0) {
            operationList.add(ContentProviderOperation.newDelete(
                    ContentUris.withAppendedId(
                            ContactsContract.Data.CONTENT_URI, id)).build());
        }
    }
}
