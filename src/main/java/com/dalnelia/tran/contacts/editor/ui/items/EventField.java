/*
 * Edits one event row, such as a birthday or anniversary, using a type spinner and a read-only
 * date field that opens a date picker. The picker writes the chosen date as dd/MM/yyyy text.
 * getData stores that text in DATA1 (the event start date), the type in DATA2 and any custom label
 * in DATA3. setData loads those columns as the baseline that getData and hasDiff compare against,
 * and removeItem queues a delete for a loaded row.
 */
package com.dalnelia.tran.contacts.editor.ui.items;

import android.app.DatePickerDialog;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalnelia.tran.contacts.R;
import com.dalnelia.tran.contacts.activities.EditContactActivity;
import com.dalnelia.tran.contacts.editor.ui.FieldContentView;
import com.dalnelia.tran.contacts.editor.ui.IRemoveChildview;
import com.dalnelia.tran.contacts.editor.ui.util.CETUtil;
import com.dalnelia.tran.contacts.editor.ui.util.ICheckEmpty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EventField extends FieldContentView {
    Spinner spinner;
    EditText edtEvent;
    /**
     * Stored DATA2 type code; 0 for a new field, which equals none of the three preset codes.
     */
    int type;
    /**
     * Baseline date text from DATA1; null for a new field.
     */
    String value;
    String label;
    /**
     * Built at the end of initChildView; the click listener reads it only when the field is
     * tapped, by which point it exists.
     */
    DatePickerDialog datePickerDialog;

    public EventField(EditContactActivity context, IRemoveChildview iRemoveChildview) {
        super(context, iRemoveChildview);
    }

    @Override
    public void initChildView() {
        spinner = InflateSpinner(R.array.event_opts);
        edtEvent = InflateEditText();
        // Not focusable, so typing into it is blocked and the click listener below opens the
        // picker instead.
        edtEvent.setFocusable(false);
        container.addView(spinner);
        container.addView(edtEvent);
        edtEvent.requestFocus();
        spinner.setOnItemSelectedListener(onItemSelectedListener);
        edtEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
        // The picker starts on today's date; Calendar.MONTH is zero-based, as DatePickerDialog
        // expects.
        Calendar calendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so it passes through
                // unchanged; month index 2 comes out as "03" in the MM part.
                calendar.set(year,month,dayOfMonth);
                // Only day, month and year reach the text, so the time of day kept from
                // getInstance is dropped; the pattern uses the default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                edtEvent.setText(dateFormat.format(calendar.getTime()));
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
    }

    @Override
    public ContentValues getData(ArrayList<ContentProviderOperation> operations) {
        ContentValues contentValues = new ContentValues();
        // Nothing is collected when both the date text and the spinner text equal their baselines,
        // and an empty ContentValues is returned.
        if (!(TextUtils.equals(value,edtEvent.getText().toString())&&TextUtils.equals(spinnerText, getSpinnerText(spinner)))) {
            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
            // The date is written on any change, including a change of type alone.
            contentValues.put(ContactsContract.Data.DATA1, edtEvent.getText().toString());

            // Preset types write DATA2 only when the spinner matches the anniversary, birthday or
            // other string and differs from the stored type; e.g. stored TYPE_OTHER with birthday
            // chosen puts TYPE_BIRTHDAY.
            if (!isCustom) {
                if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.anniversary)) && type != ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY) {

                    contentValues.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY);

                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.birthday)) && type != ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {

                    contentValues.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);

                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.other)) && type != ContactsContract.CommonDataKinds.Event.TYPE_OTHER) {

                    contentValues.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Event.TYPE_OTHER);

                }
            } else {
                // Custom entries write TYPE_CUSTOM to DATA2 and the spinner text to DATA3 when the
                // text differs from the loaded label.
                if (!TextUtils.equals(label, getSpinnerText(spinner))) {
                    contentValues.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM);
                    contentValues.put(ContactsContract.Data.DATA3, getSpinnerText(spinner));
                }
            }
            if (contentValues.size() > 0) {
                // A new field without a date queues nothing and returns null.
                if (id == 0 && TextUtils.isEmpty(contentValues.getAsString(ContactsContract.Data.DATA1))) {
                    return null;
                }
                if (id == 0 && editContactActivity.contactId == 0) {

                    // The raw contact ID is taken from the result of operation 0 in the same
                    // batch, which must be the raw-contact insert.
                    ContentProviderOperation.Builder builder = ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0);
                    builder.withValues(contentValues);
                    operations.add(builder.build());

                } else if (editContactActivity.contactId != 0 && id == 0) {

                    // An existing contact gets the new row attached directly through subContactId.
                    contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, editContactActivity.subContactId);
                    operations.add(
                            ContentProviderOperation
                                    .newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValues(contentValues).build()
                    );
                } else if (id != 0) {
                    // A loaded row is updated in place by its _ID.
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
        id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data._ID));
        // DATA2 is the event type column and DATA1 the date.
        type = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.DATA2));
        this.value = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
        // Only the date decides emptiness; the type plays no part.
        iCheckEmpty.onCursorEmpty(TextUtils.isEmpty(value));
        CETUtil.setText(edtEvent, value);
        if (type == ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY){
            setSpinnerSelection(getResources().getString(R.string.anniversary), spinner);
        } else if (type == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY){
            setSpinnerSelection(getResources().getString(R.string.birthday), spinner);
        } else if (type == ContactsContract.CommonDataKinds.Event.TYPE_OTHER){
            setSpinnerSelection(getResources().getString(R.string.other), spinner);
        } else if (type == ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM){
            // A custom type takes its label from DATA3; an empty label leaves the spinner on its
            // current entry.
            label = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA3));
            if (!TextUtils.isEmpty(label)) {
                addMoreCustomValue(label, R.array.event_opts, spinner);
                setSpinnerSelection(label,spinner);
            }
        }
        return value;
    }

    @Override
    public boolean hasDiff() {
        // A new field differs once a date has been picked; a loaded one differs when the text no
        // longer equals the stored date, and type changes are ignored.
        if (id==0){
            return !TextUtils.isEmpty(edtEvent.getText().toString());
        }
        return !TextUtils.equals(edtEvent.getText().toString(),value);
    }

    @Override
    public void removeItem(ArrayList<ContentProviderOperation> operations) {
        // Only a row with a positive id came from the provider, so a new field queues no delete.
        if (id>0){
            operations.add(
                    ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id))
                            .build()
            );
        }
    }
}
