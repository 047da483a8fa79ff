/*
 * Edits one email row of a contact with a type spinner and an address field. setData loads the
 * address, type code, row id and any custom label as the baseline. getData compares the field and
 * spinner against that baseline and adds an insert or update to the shared batch, while removeItem
 * adds a delete for a loaded row. hasDiff looks only at whether the address text has changed.
 */
package com.dalnelia.tran.contacts.editor.ui.items;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalnelia.tran.contacts.R;
import com.dalnelia.tran.contacts.activities.EditContactActivity;
import com.dalnelia.tran.contacts.editor.ui.FieldContentView;
import com.dalnelia.tran.contacts.editor.ui.IRemoveChildview;
import com.dalnelia.tran.contacts.editor.ui.util.CETUtil;
import com.dalnelia.tran.contacts.editor.ui.util.ICheckEmpty;

import java.util.ArrayList;

public class EmailField extends FieldContentView {
    Spinner spinner;
    EditText edtEmail;
    /**
     * Baseline address from setData; null for a field created in this session.
     */
    String email;
    /**
     * Stored type code; for a new field it stays 0, which matches none of the four preset codes,
     * so any preset choice writes a TYPE.
     */
    int emailType;
    String label;

    public EmailField(EditContactActivity context, IRemoveChildview iRemoveChildview) {
        super(context, iRemoveChildview);
    }

    @Override
    public void initChildView() {
        spinner = InflateSpinner(R.array.email_opts);
        // The spinner and the text field are added in that order, so the type selector comes
        // first.
        edtEmail = InflateEditText();
        container.addView(spinner);
        container.addView(edtEmail);
        edtEmail.setHint(R.string.email);
        // Only a field whose id is still 0 takes focus when built.
        if (id==0)
            edtEmail.requestFocus();
        edtEmail.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        spinner.setOnItemSelectedListener(onItemSelectedListener);
    }

    @Override
    public ContentValues getData(ArrayList<ContentProviderOperation> operations) {
        ContentValues contentValues = new ContentValues();
        // Nothing is collected when both the address and the spinner text match their baselines
        // (spinnerText is inherited), and an empty ContentValues is returned.
        if (!(TextUtils.equals(edtEmail.getText().toString(),email) && TextUtils.equals(spinnerText, getSpinnerText(spinner)))) {
            // DATA1 is the email address column; it is written on any change, including a change
            // of type alone.
            contentValues.put(ContactsContract.Data.DATA1, edtEmail.getText().toString());
            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);

            // Preset types write TYPE only when the spinner matches the home, work, other or
            // mobile string and differs from emailType; e.g. emailType TYPE_HOME with the work
            // entry chosen puts TYPE_WORK.
            if (!isCustom) {
                if (TextUtils.equals(getContext().getString(R.string.home), getSpinnerText(spinner)) && emailType != ContactsContract.CommonDataKinds.Email.TYPE_HOME) {

                    contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);

                } else if (TextUtils.equals(getContext().getString(R.string.work), getSpinnerText(spinner)) && emailType != ContactsContract.CommonDataKinds.Email.TYPE_WORK) {

                    contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);

                } else if (TextUtils.equals(getContext().getString(R.string.other), getSpinnerText(spinner)) && emailType != ContactsContract.CommonDataKinds.Email.TYPE_OTHER) {

                    contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                } else if (TextUtils.equals(getContext().getString(R.string.mobile), getSpinnerText(spinner)) && emailType != ContactsContract.CommonDataKinds.Email.TYPE_MOBILE) {
                    contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_MOBILE);
                }
            } else {
                // A custom entry writes TYPE_CUSTOM plus the spinner text as LABEL when that text
                // differs from the loaded label.
                if (!TextUtils.equals(label, getSpinnerText(spinner))) {
                    contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM);
                    contentValues.put(ContactsContract.CommonDataKinds.Email.LABEL, getSpinnerText(spinner));
                }
            }
            if (contentValues.size() > 0) {
                contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                // Email.DATA is the same DATA1 column filled above, so a new field with an empty
                // address returns null and queues nothing.
                if (id == 0 && TextUtils.isEmpty(contentValues.getAsString(ContactsContract.CommonDataKinds.Email.DATA))) {
                    return null;
                }
                if (id == 0 && editContactActivity.contactId == 0) {

                    // RAW_CONTACT_ID comes from operation 0 of the batch by back reference, so the
                    // raw-contact insert must come first.
                    ContentProviderOperation.Builder builder = ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0);
                    builder.withValues(contentValues);
                    operations.add(builder.build());

                } else if (editContactActivity.contactId != 0 && id == 0) {

                    // A new row on an existing contact is tied straight to subContactId.
                    contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, editContactActivity.subContactId);
                    operations.add(
                            ContentProviderOperation
                                    .newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValues(contentValues).build()
                    );
                } else if (id != 0 && contentValues.size() > 0) {

                    // A loaded row is updated by its _ID.
                    operations.add(
                            ContentProviderOperation
                                    .newUpdate(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id))
                                    .withValues(contentValues).build()
                    );
                }
            }
        }
        return contentValues;
    }

    @Override
    public String setData(Cursor cursor, ICheckEmpty iCheckEmpty) {
        email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
        // Empty means either no text or the literal string "null".
        iCheckEmpty.onCursorEmpty(TextUtils.isEmpty(email) || TextUtils.equals(email, "null"));
        emailType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
        CETUtil.setText(edtEmail,email);
        // The row id is read after the text is set; once it is non-zero, getData updates this row
        // and removeItem deletes it.
        id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data._ID));
        if (emailType==ContactsContract.CommonDataKinds.Email.TYPE_HOME){
            setSpinnerSelection(getResources().getString(R.string.home), spinner);
        } else if (emailType ==ContactsContract.CommonDataKinds.Email.TYPE_OTHER){
            setSpinnerSelection(getResources().getString(R.string.other), spinner);
        } else if (emailType ==ContactsContract.CommonDataKinds.Email.TYPE_WORK){
            setSpinnerSelection(getResources().getString(R.string.work), spinner);
        } else if (emailType ==ContactsContract.CommonDataKinds.Email.TYPE_MOBILE){
            setSpinnerSelection(getResources().getString(R.string.mobile), spinner);
        } else if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM){
            // A custom type reads its label from DATA3; without a label the spinner keeps its
            // current entry.
            label = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA3));
            if (!TextUtils.isEmpty(label)) {
                addMoreCustomValue(label, R.array.email_opts, spinner);
                setSpinnerSelection(label,spinner);
            }
        }
        // Returns the address as read, which may be null.
        return email;
    }

    @Override
    public boolean hasDiff() {
        // A new field differs once it has any text. A loaded one differs when the text no longer
        // equals the stored address, and a null address compares unequal even to an empty field.
        // Type changes are not considered.
        if (id==0){
            return !TextUtils.isEmpty(edtEmail.getText().toString());
        } else {
            return !TextUtils.equals(edtEmail.getText().toString(),email);
        }
    }

    @Override
    public void removeItem(ArrayList<ContentProviderOperation> operations) {
        // Only a row with a positive id exists in the provider, so a new field queues no delete.
        if (id>0){
            operations.add(
                    ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id))
                            .build()
            );
        }
    }


}
