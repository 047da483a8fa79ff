/*
 * Edits one relation row of a contact, a related person's name plus a relation type from a
 * spinner, and turns the edits into ContactsContract data operations. setData loads the row id,
 * Relation.NAME, type and custom label, then selects the spinner entry. getData checks the current
 * input against those values and adds an insert or update to the caller's batch, and removeItem
 * adds a delete. name, type and label keep the loaded values between these calls. A field never
 * loaded keeps id 0 and is written as a new row; initChildView must run first because the other
 * methods read edtRelative and spinner.
 */
package com.dalnelia.tran.contacts.editor.ui.items;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Relation;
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

public class RelationField extends FieldContentView {

    EditText edtRelative;
    Spinner spinner;
    /**
     * Loaded Relation.TYPE. It is 0 for a new field, so getData writes DATA2 for any built-in
     * entry selected.
     */
    int type;
    /**
     * Loaded relation name, null for a new field. hasDiff and the getData gate compare against it.
     */
    String name;
    /**
     * Custom label, read only when the loaded type is 0. Custom-mode getData compares the spinner
     * text with it.
     */
    String label;

    public RelationField(EditContactActivity editContactActivity, IRemoveChildview removeChildview) {
        super(editContactActivity, removeChildview);
    }

    /**
     * The spinner is added before the text box, and the keyboard is asked for person-name text. A
     * new field (id 0) requests focus.
     */
    @Override
    public void initChildView() {
        spinner = InflateSpinner(R.array.relative_opts);
        edtRelative = InflateEditText();
        container.addView(spinner);
        container.addView(edtRelative);

        edtRelative.setHint(R.string.relation);
        if (id == 0)
            edtRelative.requestFocus();
        edtRelative.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        spinner.setOnItemSelectedListener(onItemSelectedListener);


    }

    /**
     * A new field counts as changed when its text is non-empty. A loaded one counts as changed
     * only when its text differs from name; the spinner is not compared.
     */
    @Override
    public boolean hasDiff() {
        if (id == 0) {
            return !TextUtils.isEmpty(edtRelative.getText().toString());
        } else {
            return !TextUtils.equals(edtRelative.getText().toString(), name);
        }
    }

    /**
     * Returns null when a new field's text is blank, and then no operation is queued. Otherwise it
     * appends at most one operation and returns the values, which may be empty.
     */
    @Override
    public ContentValues getData(ArrayList<ContentProviderOperation> operations) {
        ContentValues values = new ContentValues();
        // The gate compares the spinner text with the loaded name and with spinnerText. Inside it,
        // DATA1 carries the text box content and MIMETYPE marks a relation row.
        if (!TextUtils.equals(getSpinnerText(spinner), name) || !TextUtils.equals(spinnerText, getSpinnerText(spinner))) {
            values.put(ContactsContract.Data.DATA1, edtRelative.getText().toString());
            values.put(ContactsContract.Data.MIMETYPE, Relation.CONTENT_ITEM_TYPE);
            // Each branch writes the Relation.TYPE_* code for the selected entry only when it
            // differs from the loaded type. For example, a row loaded as TYPE_BROTHER that still
            // shows the brother entry matches no branch, so DATA2 is left out.
            if (!isCustom) {
                if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.assistant)) && type != Relation.TYPE_ASSISTANT) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_ASSISTANT);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.brother)) && type != Relation.TYPE_BROTHER) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_BROTHER);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.child)) && type != Relation.TYPE_CHILD) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_CHILD);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.domestic_partner)) && type != Relation.TYPE_DOMESTIC_PARTNER) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_DOMESTIC_PARTNER);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.father)) && type != Relation.TYPE_FATHER) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_FATHER);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.friend)) && type != Relation.TYPE_FRIEND) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_FRIEND);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.manager)) && type != Relation.TYPE_MANAGER) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_MANAGER);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.mother)) && type != Relation.TYPE_MOTHER) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_MOTHER);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.parent)) && type != Relation.TYPE_PARENT) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_PARENT);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.partner)) && type != Relation.TYPE_PARTNER) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_PARTNER);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.referred_by)) && type != Relation.TYPE_REFERRED_BY) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_REFERRED_BY);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.relative)) && type != Relation.TYPE_RELATIVE) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_RELATIVE);
                } else if (TextUtils.equals(getSpinnerText(spinner), getContext().getString(R.string.sister)) && type != Relation.TYPE_SISTER) {
                    values.put(ContactsContract.Data.DATA2, Relation.TYPE_SISTER);
                }
            } else {
                // Custom mode writes type 0 and the spinner text as DATA3 only when the text
                // differs from the loaded label.
                if (!TextUtils.equals(label, getSpinnerText(spinner))) {
                    values.put(ContactsContract.Data.DATA2, 0);
                    values.put(ContactsContract.Data.DATA3, getSpinnerText(spinner));
                }
            }
            if (values.size() > 0) {
                // A new field with blank text writes no row, and null tells the caller so.
                if (id == 0 && TextUtils.isEmpty(values.getAsString(Data.DATA1))) {
                    return null;
                }
                // New contact: RAW_CONTACT_ID back-references the result of batch operation 0, so
                // the raw-contact insert must be first in operations.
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
     * Reads one relation row from the caller's cursor and fills the text box. It tells iCheckEmpty
     * whether the name is empty or the literal "null", then selects the spinner entry for the
     * stored type.
     */
    @Override
    public String setData(Cursor cursor, ICheckEmpty iCheckEmpty) {
        id = cursor.getInt(cursor.getColumnIndex(Data._ID));
        type = cursor.getInt(cursor.getColumnIndex(Relation.TYPE));

        name = cursor.getString(cursor.getColumnIndex(Relation.NAME));
        iCheckEmpty.onCursorEmpty(TextUtils.isEmpty(name) || TextUtils.equals(name, "null"));

        CETUtil.setText(edtRelative, name);
        // Each known type selects its entry by string. Types with no branch leave the spinner
        // unchanged.
        if (type == Relation.TYPE_ASSISTANT) {
            setSpinnerSelection(getResources().getString(R.string.assistant), spinner);
        } else if (type == Relation.TYPE_BROTHER) {
            setSpinnerSelection(getResources().getString(R.string.brother), spinner);
        } else if (type == Relation.TYPE_CHILD) {
            setSpinnerSelection(getResources().getString(R.string.child), spinner);
        } else if (type == Relation.TYPE_DOMESTIC_PARTNER) {
            setSpinnerSelection(getResources().getString(R.string.domestic_partner), spinner);
        } else if (type == Relation.TYPE_FATHER) {
            setSpinnerSelection(getResources().getString(R.string.father), spinner);
        } else if (type == Relation.TYPE_FRIEND) {
            setSpinnerSelection(getResources().getString(R.string.friend), spinner);
        } else if (type == Relation.TYPE_MANAGER) {
            setSpinnerSelection(getResources().getString(R.string.manager), spinner);
        } else if (type == Relation.TYPE_MOTHER) {
            setSpinnerSelection(getResources().getString(R.string.mother), spinner);
        } else if (type == Relation.TYPE_PARENT) {
            setSpinnerSelection(getResources().getString(R.string.parent), spinner);
        } else if (type == Relation.TYPE_PARTNER) {
            setSpinnerSelection(getResources().getString(R.string.partner), spinner);
        } else if (type == Relation.TYPE_REFERRED_BY) {
            setSpinnerSelection(getResources().getString(R.string.referred_by), spinner);
        } else if (type == Relation.TYPE_RELATIVE) {
            setSpinnerSelection(getResources().getString(R.string.relative), spinner);
        } else if (type == Relation.TYPE_SISTER) {
            setSpinnerSelection(getResources().getString(R.string.sister), spinner);
        } else if (type == 0) {
            label = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Relation.LABEL));
            if (!TextUtils.isEmpty(label)) {
                addMoreCustomValue(label, R.array.relative_opts, spinner);
                setSpinnerSelection(label, spinner);
            }
        }
        // Joins name, type and label with spaces. label is assigned only for type 0, so a loaded
        // TYPE_FRIEND row named Sam gives "Sam 6 null" through string concatenation.
        return name + " " + type + " " + label;
    }

    /**
     * Only stored rows (id above 0) add a delete by data id. An unsaved field adds nothing.
     */
    @Override
    public void removeItem(ArrayList<ContentProviderOperation> operations) {
        if (id > 0) {
            operations.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(Data.CONTENT_URI, id)).build());
        }
    }


}
