/*
 * Edits one phone-number row of a contact with a type spinner and a phone-keypad text box, and
 * turns the edits into ContactsContract data operations. setData loads an existing row's id,
 * number, type and custom label, then selects the matching spinner entry. getData compares the
 * current text and spinner with those loaded values and adds an insert or update to the caller's
 * batch, and removeItem adds a delete. phoneNo, phoneType and label keep the loaded values between
 * these calls, so an unedited row produces no operation. A field that never got setData keeps id 0
 * and is written as a new row; initChildView must run first because every other method reads
 * edtPhone and spinner.
 */
package com.dalnelia.tran.contacts.editor.ui.items;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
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

public class PhoneField extends FieldContentView {

    EditText edtPhone;
    Spinner spinner;

    /**
     * Number loaded by setData. It is null for a new field, so any typed text counts as a change.
     */
    String phoneNo;
    /**
     * Type code read from Phone.TYPE. It stays 0 for a new field, so getData writes DATA2 for
     * whichever built-in entry is selected.
     */
    int phoneType;
    /**
     * Custom label read from DATA3, set only when the loaded type is 0. In custom mode getData
     * compares it with the spinner text.
     */
    String label;

    /**
     * Kept for its contactId and subContactId, which decide whether getData inserts under a new
     * raw contact, inserts under an existing one, or updates.
     */
    EditContactActivity editContactActivity;


    public PhoneField(EditContactActivity editContactActivity, IRemoveChildview iRemoveChildview) {
        super(editContactActivity, iRemoveChildview);
        this.editContactActivity = editContactActivity;
    }

    /**
     * The spinner is added before the text box, so it appears first. A new field (id 0) takes
     * focus so the user can type at once.
     */
    @Override
    public void initChildView() {
        spinner = InflateSpinner(R.array.phone_opts);
        edtPhone = InflateEditText();
        if (id == 0) {
            edtPhone.requestFocus();
        }
        container.addView(spinner);
        container.addView(edtPhone);

        edtPhone.setHint(R.string.phone);
        edtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        spinner.setOnItemSelectedListener(onItemSelectedListener);

    }

    /**
     * Returns null when a new field has blank text, and then nothing is queued. Otherwise it
     * appends at most one operation and returns the values, which are empty when nothing changed.
     */
    @Override
    public ContentValues getData(ArrayList<ContentProviderOperation> operations) {
        ContentValues values = new ContentValues();
        // Runs only if the text differs from phoneNo or the spinner text differs from spinnerText.
        // DATA1 holds the number and MIMETYPE marks the row as a phone row.
        if (!TextUtils.equals(edtPhone.getText().toString(), phoneNo) || !TextUtils.equals(spinnerText, getSpinnerText(spinner))) {
            values.put(Data.DATA1, edtPhone.getText().toString());
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            // The literal codes match the Phone.TYPE_* constants that setData maps from (2 mobile,
            // 1 home, 3 work, and so on). Each branch also requires the code to differ from
            // phoneType. For example, a row loaded as 2 that still shows the mobile entry falls
            // through every branch, DATA2 is left out, and the update rewrites only the number.
            if (!isCustom) {
                if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.mobile)) && phoneType != 2) {
                    values.put(Data.DATA2, 2);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.home)) && phoneType != 1) {
                    values.put(Data.DATA2, 1);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.work)) && phoneType != 3) {
                    values.put(Data.DATA2, 3);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.work_fax)) && phoneType != 4) {
                    values.put(Data.DATA2, 4);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.home_fax)) && phoneType != 5) {
                    values.put(Data.DATA2, 5);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.pager)) && phoneType != 6) {
                    values.put(Data.DATA2, 6);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.other)) && phoneType != 7) {
                    values.put(Data.DATA2, 7);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.call_back)) && phoneType != 8) {
                    values.put(Data.DATA2, 8);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.company_main)) && phoneType != 10) {
                    values.put(Data.DATA2, 10);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.other_fax)) && phoneType != 13) {
                    values.put(Data.DATA2, 13);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.telex)) && phoneType != 15) {
                    values.put(Data.DATA2, 15);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.tty_tdd)) && phoneType != 16) {
                    values.put(Data.DATA2, 16);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.work_mobile)) && phoneType != 17) {
                    values.put(Data.DATA2, 17);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.work_pager)) && phoneType != 18) {
                    values.put(Data.DATA2, 18);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.assistant)) && phoneType != 19) {
                    values.put(Data.DATA2, 19);
                }
            } else {
                // In custom mode, type 0 and the spinner text as DATA3 are written only when that
                // text differs from the loaded label.
                if (!TextUtils.equals(label, getSpinnerText(spinner))) {
                    values.put(Data.DATA2, 0);
                    values.put(Data.DATA3, getSpinnerText(spinner));
                }
            }
        }

        // Empty values mean nothing changed, so no operation is added.
        if (values.size() > 0) {
            // A new field with a blank number writes no row, and null tells the caller so.
            if (id == 0 && TextUtils.isEmpty(values.getAsString(Data.DATA1))) {
                return null;
            }
            // New contact: RAW_CONTACT_ID back-references the result of operation 0 in the batch,
            // so the caller must put the raw-contact insert first.
            if (id == 0 && editContactActivity.contactId == 0) {
                Builder builder = ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, 0);
                builder.withValues(values);
                operations.add(builder.build());
            } else if (editContactActivity.contactId != 0 && id == 0) {
                values.put(Data.RAW_CONTACT_ID, editContactActivity.subContactId);
                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValues(values).build());
            } else if (id != 0) {
                operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(Data.CONTENT_URI, id)).
                        withValues(values).build());
            }
        }
        return values;
    }

    /**
     * A new field counts as changed when its text is non-empty. A loaded one counts as changed
     * only when its text differs from phoneNo; the spinner is not compared.
     */
    @Override
    public boolean hasDiff() {
        if (id == 0) {
            return !TextUtils.isEmpty(edtPhone.getText().toString());
        } else {
            return !TextUtils.equals(edtPhone.getText().toString(), phoneNo);
        }
    }

    /**
     * Reads one phone row from a cursor the caller has positioned, fills the text box and returns
     * the number. iCheckEmpty is told whether the number is empty or the literal string "null".
     */
    @Override
    public String setData(Cursor cursor, ICheckEmpty iCheckEmpty) {
        id = cursor.getInt(cursor.getColumnIndex(Phone._ID));

        phoneNo = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
        iCheckEmpty.onCursorEmpty(TextUtils.isEmpty(phoneNo) || TextUtils.equals(phoneNo, "null"));

        phoneType = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
        CETUtil.setText(edtPhone,phoneNo);

        // Each known type selects its spinner entry by its string. Types with no branch leave the
        // spinner unchanged.
        if (phoneType == Phone.TYPE_MOBILE) {
            setSpinnerSelection(getResources().getString(R.string.mobile), spinner);
        } else if (phoneType == Phone.TYPE_HOME) {
            setSpinnerSelection(getResources().getString(R.string.home), spinner);
        } else if (phoneType == Phone.TYPE_WORK) {
            setSpinnerSelection(getResources().getString(R.string.work), spinner);
        } else if (phoneType == Phone.TYPE_FAX_WORK) {
            setSpinnerSelection(getResources().getString(R.string.work_fax), spinner);
        } else if (phoneType == Phone.TYPE_FAX_HOME) {
            setSpinnerSelection(getResources().getString(R.string.home_fax), spinner);
        } else if (phoneType == Phone.TYPE_PAGER) {
            setSpinnerSelection(getResources().getString(R.string.pager), spinner);
        } else if (phoneType == Phone.TYPE_OTHER) {
            setSpinnerSelection(getResources().getString(R.string.other), spinner);
        } else if (phoneType == Phone.TYPE_CALLBACK) {
            setSpinnerSelection(getResources().getString(R.string.call_back), spinner);
        } else if (phoneType == Phone.TYPE_COMPANY_MAIN) {
            setSpinnerSelection(getResources().getString(R.string.company_main), spinner);
        } else if (phoneType == Phone.TYPE_OTHER_FAX) {
            setSpinnerSelection(getResources().getString(R.string.other_fax), spinner);
        } else if (phoneType == Phone.TYPE_TELEX) {
            setSpinnerSelection(getResources().getString(R.string.telex), spinner);
        } else if (phoneType == Phone.TYPE_TTY_TDD) {
            setSpinnerSelection(getResources().getString(R.string.tty_tdd), spinner);
        } else if (phoneType == Phone.TYPE_WORK_MOBILE) {
            setSpinnerSelection(getResources().getString(R.string.work_mobile), spinner);
        } else if (phoneType == Phone.TYPE_WORK_PAGER) {
            setSpinnerSelection(getResources().getString(R.string.work_pager), spinner);
        } else if (phoneType == Phone.TYPE_ASSISTANT) {
            setSpinnerSelection(getResources().getString(R.string.assistant), spinner);
        } else if (phoneType == 0) {
            label = cursor.getString(cursor.getColumnIndex(Data.DATA3));
            if (!TextUtils.isEmpty(label)) {
                addMoreCustomValue(label, R.array.phone_opts, spinner);
                setSpinnerSelection(label, spinner);
            }
        }
        return phoneNo;
    }

    /**
     * Only rows already stored (id above 0) add a delete by data id. A field that was never saved
     * adds nothing.
     */
    @Override
    public void removeItem(ArrayList<ContentProviderOperation> operations) {
        if (id > 0) {
            operations.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(Data.CONTENT_URI, id)).build());
        }
    }


}
