/*
 * Edits one instant-messaging row of a contact: a spinner picks the protocol and a text box holds
 * the address. setData fills both from a cursor row and keeps the loaded address, protocol and
 * custom label. getData compares the widgets with those values and, when something changed,
 * appends an insert or update to the caller's operation list. removeItem appends a delete. A field
 * with id 0 has no stored row yet, and each method branches on that.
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
import android.widget.Spinner;

import com.dalnelia.tran.contacts.R;
import com.dalnelia.tran.contacts.activities.EditContactActivity;
import com.dalnelia.tran.contacts.editor.ui.FieldContentView;
import com.dalnelia.tran.contacts.editor.ui.IRemoveChildview;
import com.dalnelia.tran.contacts.editor.ui.util.CETUtil;
import com.dalnelia.tran.contacts.editor.ui.util.ICheckEmpty;

import java.util.ArrayList;

public class IMField extends FieldContentView {

    EditText edtIM;
    Spinner spinner;

    /**
     * Protocol read from the row. It stays 0 for a new field, and 0 is also the value of
     * PROTOCOL_AIM, which is why getData's AIM branch also tests id.
     */
    int imType;
    /**
     * Address as loaded, null until setData runs; getData and hasDiff compare the text box with
     * it.
     */
    String imName;
    /**
     * Custom protocol name, set only when the loaded protocol is PROTOCOL_CUSTOM and null
     * otherwise.
     */
    String label;

    public IMField(EditContactActivity editContactActivity, IRemoveChildview iRemoveChildview) {
        super(editContactActivity, iRemoveChildview);
    }

    @Override
    public void initChildView() {
        spinner = InflateSpinner(R.array.im_opts);
        edtIM = InflateEditText();

        container.addView(spinner);
        container.addView(edtIM);
        edtIM.setHint(R.string.im);
        // Focus goes only to a field with id 0, which has no stored row behind it.
        if (id == 0) {
            edtIM.requestFocus();
        }
        edtIM.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        spinner.setOnItemSelectedListener(onItemSelectedListener);
    }

    @Override
    public ContentValues getData(ArrayList<ContentProviderOperation> operations) {
        ContentValues imData = new ContentValues();

        // Nothing is written unless the address or the spinner text differs from what was loaded;
        // with no change, the empty map is returned and no operation is added.
        if (!TextUtils.equals(edtIM.getText().toString(), imName)
                || !TextUtils.equals(spinnerText, getSpinnerText(spinner))) {
            imData.put(ContactsContract.CommonDataKinds.Email.DATA, edtIM.getText().toString());
            imData.put(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
            // A protocol is written for a new row, or when the chosen entry differs from the loaded
            // imType, so an update that keeps the protocol carries only the address. The spinner text is
            // matched against string resources, so these strings must match the im_opts entries.
            // Text that matches none of them writes no protocol.
            if (!isCustom) {
                // imType is 0 for a new field, the same value as PROTOCOL_AIM, so without the id
                // test a new AIM entry would get no protocol. The other branches need no such test
                // because their constants are not 0.
                if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.aim)) && (id == 0 || imType != ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM)) {
                    imData.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.window_live)) && imType != ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN) {
                    imData.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.yahoo)) && imType != ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO) {
                    imData.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.skype)) && imType != ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE) {
                    imData.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.qq)) && imType != ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ) {
                    imData.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.hangouts)) && imType != ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK) {
                    imData.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.icq)) && imType != ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ) {
                    imData.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.jabber)) && imType != ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER) {
                    imData.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER);
                }
            } else if (!TextUtils.equals(label, getSpinnerText(spinner))) {
                imData.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, getSpinnerText(spinner));
                imData.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM);
            }

            // Reached only after the address and MIME type were put, so the map is never empty
            // here.
            if (imData.size() > 0) {
                // A new field with an empty address returns null and adds no operation; a stored
                // row whose address was cleared falls through to the update below.
                if (id == 0 && TextUtils.isEmpty(imData.getAsString(ContactsContract.CommonDataKinds.Email.DATA))) {
                    return null;
                } else if (id == 0 && editContactActivity.contactId == 0) {
                    ContentProviderOperation.Builder builderInsert = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, 0);
                    builderInsert.withValues(imData);
                    operations.add(builderInsert.build());
                } else if (editContactActivity.contactId != 0 && id == 0) {
                    imData.put(ContactsContract.Data.RAW_CONTACT_ID, editContactActivity.subContactId);
                    operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValues(imData)
                            .build());
                } else if (id != 0) {
                    operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id))
                            .withValues(imData)
                            .build());
                }
            }
        }
        // Returns the map that was written, or an empty map when nothing changed.
        return imData;
    }

    @Override
    public boolean hasDiff() {
        // Only the address text is compared; the spinner choice is not consulted here.
        if (id == 0) {
            if (!TextUtils.isEmpty(edtIM.getText().toString())) {
                return true;
            }
        } else {
            if (!TextUtils.equals(edtIM.getText().toString(), imName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String setData(Cursor cursor, ICheckEmpty isEmpty) {
        // This id later decides whether getData inserts or updates and whether removeItem deletes.
        id = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
        imName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
        CETUtil.setText(edtIM, imName);
        // The callback is told the row is empty when the address is null, empty or the literal
        // text "null".
        isEmpty.onCursorEmpty(TextUtils.isEmpty(imName) || TextUtils.equals(imName, "null"));
        imType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
        // Each known protocol selects its entry through its string resource, the same strings
        // getData matches; a protocol outside this list makes no selection.
        if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM) {
            setSpinnerSelection(getResources().getString(R.string.aim), spinner);
        } else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE) {
            setSpinnerSelection(getResources().getString(R.string.skype), spinner);
        } else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN) {
            setSpinnerSelection(getResources().getString(R.string.window_live), spinner);
        } else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO) {
            setSpinnerSelection(getResources().getString(R.string.yahoo), spinner);
        } else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ) {
            setSpinnerSelection(getResources().getString(R.string.qq), spinner);
        } else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK) {
            setSpinnerSelection(getResources().getString(R.string.hangouts), spinner);
        } else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ) {
            setSpinnerSelection(getResources().getString(R.string.icq), spinner);
        } else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER) {
            setSpinnerSelection(getResources().getString(R.string.jabber), spinner);
        } else if (imType == ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM) {
            // A custom name is added to the spinner's options and then selected by its text; an
            // empty name selects nothing.
            label = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL));
            if (!TextUtils.isEmpty(label)) {
                addMoreCustomValue(label, R.array.im_opts, spinner);
                setSpinnerSelection(label, spinner);
            }
        }

        // Java prints null fields as "null", so an AIM row with address "sam" and no custom label
        // gives "sam 0 null".
        return imName + " " + imType + " " + label;
    }

    @Override
    public void removeItem(ArrayList<ContentProviderOperation> operationList) {
        // A row that was never stored (id 0) needs no delete; the field simply goes away.
        if (id > 0) {
            operationList.add(ContentProviderOperation.newDelete(
                    ContentUris.withAppendedId(
                            ContactsContract.Data.CONTENT_URI, id)).build());
        }
    }
}
