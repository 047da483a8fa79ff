/*
 * Edits one postal-address row of a contact. initChildView builds a type spinner and six text
 * fields, setData fills them from a data-table cursor, and the values it loads become the
 * baseline. getData collects only the columns whose text differs from that baseline and adds an
 * insert or update to the shared batch. removeItem adds a delete for a row that came from the
 * provider. For an existing row, setData must run before getData or hasDiff; a field with id 0 is
 * treated as new.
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

public class AddressField extends FieldContentView {
    /**
     * Address type selector; its current text decides which TYPE value getData writes.
     */
    Spinner spinner;
    EditText edtPoBox;
    EditText edtStreet;
    EditText edtCity;
    EditText edtRegion;
    EditText edtPostCode;
    EditText edtCountry;

    /**
     * Baseline values read by setData; each stays null for a new field and may be null for a
     * column the provider left empty.
     */
    private String poBox;
    private String street;
    private String city;
    private String state;
    private String postalCode;
    private String country;
    /**
     * Stored TYPE code, compared in getData so that an unchanged type is not rewritten.
     */
    private int type;
    /**
     * Custom label from DATA3, the StructuredPostal label column; set only when the stored type is
     * TYPE_CUSTOM and the label is not empty.
     */
    private String label;

    public AddressField(EditContactActivity context, IRemoveChildview iRemoveChildview) {
        super(context, iRemoveChildview);
    }

    @Override
    public void initChildView() {
        // The spinner is added first, so it sits above the text fields, which then follow the
        // order of their addView calls: postcode, country, region, city, street, PO box.
        spinner = InflateSpinner(R.array.address_opts);
        container.addView(spinner);

        edtPostCode = InflateEditText();
        // id is 0 here for a field not yet bound to a stored row, and only such a field takes
        // focus.
        if (id==0)
            edtPostCode.requestFocus();
        edtPostCode.setHint(R.string.postcode);
        // Postcode and PO box leave out the capitalise-words flag that the place-name fields below
        // use.
        edtPostCode.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_CLASS_TEXT);
        container.addView(edtPostCode);

        edtCountry = InflateEditText();

        edtCountry.setHint(R.string.country);
        edtCountry.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS | EditorInfo.TYPE_CLASS_TEXT);
        container.addView(edtCountry);

        edtRegion = InflateEditText();

        edtRegion.setHint(R.string.region);
        edtRegion.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS | EditorInfo.TYPE_CLASS_TEXT);
        container.addView(edtRegion);

        edtCity = InflateEditText();
        edtCity.setHint(R.string.city);
        edtCity.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS | EditorInfo.TYPE_CLASS_TEXT);
        container.addView(edtCity);

        edtStreet = InflateEditText();
        edtStreet.setHint(R.string.street);
        edtStreet.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS | EditorInfo.TYPE_CLASS_TEXT);
        container.addView(edtStreet);

        edtPoBox = InflateEditText();
        edtPoBox.setHint(R.string.pobox);
        edtPoBox.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS | EditorInfo.TYPE_CLASS_TEXT);
        container.addView(edtPoBox);

        spinner.setOnItemSelectedListener(onItemSelectedListener);
    }

    @Override
    public void removeItem(ArrayList<ContentProviderOperation> operations) {
        // Only a row loaded from the provider has a positive id; a field added in this session has
        // nothing to delete, so no operation is queued.
        if (id>0){
            operations.add(
                    ContentProviderOperation.newDelete(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id))
                            .build()
            );
        }
    }

    @Override
    public ContentValues getData(ArrayList<ContentProviderOperation> operations) {
        // The MIME type marks the data row as a postal address and is present whether or not any
        // column changed.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);

        // Each part is written only when its text differs from the baseline. TextUtils.equals
        // counts null and "" as different, so a column loaded as null with its field still empty
        // is written as an empty string; for a new field every baseline is null, so all six parts
        // are written, even blank ones.
        if (!TextUtils.equals(edtCity.getText().toString(), city)) contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, edtCity.getText().toString());
        if (!TextUtils.equals(edtCountry.getText().toString(), country)) contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, edtCountry.getText().toString());
        if (!TextUtils.equals(edtPostCode.getText().toString(), postalCode)) contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, edtPostCode.getText().toString());
        if (!TextUtils.equals(edtRegion.getText().toString(), state)) contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, edtRegion.getText().toString());
        if (!TextUtils.equals(edtStreet.getText().toString(), street)) contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, edtStreet.getText().toString());
        if (!TextUtils.equals(edtPoBox.getText().toString(), poBox)) contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, edtPoBox.getText().toString());

        // For a preset type, TYPE is written only when the spinner text matches the home, work or
        // other string and that type differs from the stored code; e.g. stored TYPE_WORK with the
        // home entry chosen puts TYPE_HOME, while text matching none of the three writes no TYPE.
        if (!isCustom){
            if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.home)) && type != ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {
                contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
            } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.work)) && type != ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
                contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
            } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.other)) && type != ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER) {
                contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);
            }
        } else {
            // A custom entry writes both TYPE_CUSTOM and the spinner text as LABEL, but only when
            // the text differs from the label loaded by setData.
            if (!TextUtils.equals(getSpinnerText(spinner), label)) {
                contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM);
                contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, getSpinnerText(spinner));
            }
        }

        if (contentValues.size()>0){
            // Three cases pick the operation: a new row on a contact that does not exist yet, a
            // new row on an existing contact, or an update of a loaded row.
            if (id==0 && editContactActivity.contactId==0){

                // The back reference fills RAW_CONTACT_ID from the result of operation 0 in the
                // same batch, so the caller must put the raw-contact insert first.
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID,0);
                builder.withValues(contentValues);
                operations.add(builder.build());

            } else  if (editContactActivity.contactId!=0 && id == 0){

                // For an existing contact the new row is attached directly to the activity's
                // subContactId as its raw contact.
                contentValues.put(ContactsContract.Data.RAW_CONTACT_ID,editContactActivity.subContactId);
                operations.add(
                        ContentProviderOperation
                                .newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValues(contentValues).build()
                );
            } else if (id!=0 && contentValues.size() > 0){

                // A loaded row is updated in place by its _ID, touching only the columns collected
                // above.
                operations.add(
                        ContentProviderOperation
                                .newUpdate(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id))
                                .withValues(contentValues).build()
                );
            }
        }
        // Returned whether or not an operation was queued.
        return contentValues;
    }

    @Override
    public String setData(Cursor cursor, ICheckEmpty iCheckEmpty) {
        // _ID becomes the inherited id, which later switches getData to an update and lets
        // removeItem delete.
        id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data._ID));
        poBox = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
        street = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
        city = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
        state = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
        postalCode = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
        country = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
        type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
        // The formatted address is only returned to the caller and is not shown in any field.
        String value = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
        // The callback gets true only when all six parts are empty, whatever the formatted address
        // holds.
        iCheckEmpty.onCursorEmpty(TextUtils.isEmpty(poBox) && TextUtils.isEmpty(street) && TextUtils.isEmpty(city) && TextUtils.isEmpty(state) && TextUtils.isEmpty(postalCode) && TextUtils.isEmpty(country));

        CETUtil.setText(edtPoBox, poBox);
        CETUtil.setText(edtCity,city);
        CETUtil.setText(edtCountry,country);
        CETUtil.setText(edtPostCode, postalCode);
        CETUtil.setText(edtRegion, state);
        CETUtil.setText(edtStreet, street);
        // Home, work and other map to their spinner strings; any other code besides TYPE_CUSTOM
        // leaves the spinner unchanged.
        if (type==ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME){
            setSpinnerSelection(getResources().getString(R.string.home), spinner);
        } else if (type==ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK){
            setSpinnerSelection(getResources().getString(R.string.work), spinner);
        } else if (type==ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER){
            setSpinnerSelection(getResources().getString(R.string.other), spinner);
        } else if (type==ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM){
            // DATA3 holds the custom label; an empty label leaves the spinner on its current
            // entry.
            label = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA3));
            if (!TextUtils.isEmpty(label)) {
                // The label and the option array are passed to addMoreCustomValue before
                // setSpinnerSelection is asked to pick the label.
                addMoreCustomValue(label, R.array.address_opts, spinner);
                setSpinnerSelection(label,spinner);
            }
        }

        return value;
    }

    @Override
    public boolean hasDiff() {
        // A new entry counts as changed as soon as any of the six fields has text.
        if (id==0)
            return !(TextUtils.isEmpty(edtCity.getText().toString())&&TextUtils.isEmpty(edtPoBox.getText().toString())&&TextUtils.isEmpty(edtCountry.getText().toString())&&TextUtils.isEmpty(edtPostCode.getText().toString())&&TextUtils.isEmpty(edtRegion.getText().toString())&&TextUtils.isEmpty(edtStreet.getText().toString()));
        // A loaded entry compares each field with its baseline through orEmpty, so a null column
        // and an empty field count as equal here; the spinner type is not part of this check.
        return !(TextUtils.equals(edtCity.getText().toString(),orEmpty(city))&&TextUtils.equals(edtPoBox.getText().toString(),orEmpty(poBox))&&TextUtils.equals(edtCountry.getText().toString(),orEmpty(country))&&TextUtils.equals(edtPostCode.getText().toString(),orEmpty(postalCode))&&TextUtils.equals(edtRegion.getText().toString(),orEmpty(state))&&TextUtils.equals(edtStreet.getText().toString(),orEmpty(street)));
    }

    /**
     * Maps null to "" so that it compares equal to the text of an empty EditText, whose
     * getText().toString() gives "" rather than null.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
