/*
 * Edits a contact's organization row through two text boxes, one for the company name and one for
 * the job title. setData loads both values and the row id. getData puts only the columns whose
 * text changed, then adds an insert for a new row or an update for a stored one. hasDiff reports
 * whether either box differs from what was loaded, and removeItem queues a delete for a stored
 * row.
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

import com.dalnelia.tran.contacts.R;
import com.dalnelia.tran.contacts.activities.EditContactActivity;
import com.dalnelia.tran.contacts.editor.ui.FieldContentView;
import com.dalnelia.tran.contacts.editor.ui.IRemoveChildview;
import com.dalnelia.tran.contacts.editor.ui.util.CETUtil;
import com.dalnelia.tran.contacts.editor.ui.util.ICheckEmpty;

import java.util.ArrayList;

public class OrganizationField extends FieldContentView {

    EditText edtOrganization;
    EditText edtTitle;

    /**
     * Company name and title as loaded; either may be null when the row lacks it.
     */
    String orgName;
    String title;

    public OrganizationField(EditContactActivity editContactActivity, IRemoveChildview iRemoveChildview) {
        super(editContactActivity, iRemoveChildview);
    }

    @Override
    public void initChildView() {
        edtOrganization = InflateEditText();
        edtTitle = InflateEditText();

        container.addView(edtOrganization);
        container.addView(edtTitle);
        edtOrganization.setHint(R.string.organization);
        edtTitle.setHint(R.string.title);
        edtOrganization.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edtTitle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        if (id == 0) {
            edtOrganization.requestFocus();
        }
    }

    @Override
    public ContentValues getData(ArrayList<ContentProviderOperation> operations) {
        ContentValues organizationData = new ContentValues();
        // The MIME type is put before any comparison, so the map is never empty and the size check
        // below always passes.
        organizationData.put(ContactsContract.CommonDataKinds.Organization.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);

        // Each column is compared on its own, so an update carries only what changed; for example,
        // editing the title while leaving the company untouched puts TITLE alone.
        if (!TextUtils.equals(edtOrganization.getText().toString(), orgName)) {
            organizationData.put(ContactsContract.CommonDataKinds.Organization.DATA, edtOrganization.getText().toString());
        }

        if (!TextUtils.equals(edtTitle.getText().toString(), title)) {
            organizationData.put(ContactsContract.CommonDataKinds.Organization.TITLE, edtTitle.getText().toString());
        }

        if (organizationData.size() > 0) {
            // A new row returns null only when both company and title are missing or empty; a new
            // row with only a title such as "Engineer" is still inserted.
            if (id == 0 && TextUtils.isEmpty(organizationData.getAsString(ContactsContract.CommonDataKinds.Organization.DATA))
                    && TextUtils.isEmpty(organizationData.getAsString(ContactsContract.CommonDataKinds.Organization.TITLE))) {
                return null;
            } else if (id == 0 && editContactActivity.contactId == 0) {
                ContentProviderOperation.Builder builderInsert = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, 0);
                builderInsert.withValues(organizationData);
                operations.add(builderInsert.build());
            } else if (editContactActivity.contactId != 0 && id == 0) {
                organizationData.put(ContactsContract.Data.RAW_CONTACT_ID, editContactActivity.subContactId);
                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValues(organizationData)
                        .build());
            } else if (id != 0) {
                operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id))
                        .withValues(organizationData)
                        .build());
            }
        }
        return organizationData;
    }

    @Override
    public boolean hasDiff() {
        if (id == 0) {
            if (!TextUtils.isEmpty(edtTitle.getText().toString()) || !TextUtils.isEmpty(edtOrganization.getText().toString())) {
                return true;
            }
        } else {
            // Loaded nulls are compared as "", so a stored row without a title and an empty title
            // box do not count as a difference.
            if (!TextUtils.equals(edtTitle.getText().toString(), title == null ? "" : title) || !TextUtils.equals(edtOrganization.getText().toString(), orgName == null ? "" : orgName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String setData(Cursor cursor, ICheckEmpty isEmpty) {
        id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data._ID));
        orgName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
        title = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
        CETUtil.setText(edtOrganization, orgName);
        CETUtil.setText(edtTitle, title);
        // The row counts as empty only when both company and title are empty.
        isEmpty.onCursorEmpty(TextUtils.isEmpty(orgName) && TextUtils.isEmpty(title));
        // With a null title, Java prints "null", giving for example "Sales null".
        return orgName + " " + title;
    }


    @Override
    public void removeItem(ArrayList<ContentProviderOperation> operationList) {
        // Nothing is deleted for a row that was never stored.
        if (id > 0) {
            operationList.add(ContentProviderOperation.newDelete(
                    ContentUris.withAppendedId(
                            ContactsContract.Data.CONTENT_URI, id)).build());
        }
    }
}
