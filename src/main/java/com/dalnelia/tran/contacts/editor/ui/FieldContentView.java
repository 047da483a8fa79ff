/*
 * Abstract base for one editable row inside a contact-editor section. It inflates a shared row
 * layout with a close icon and a container, then calls initChildView so each subclass can build
 * its own widgets. Subclasses load a Cursor row through setData, report edits through hasDiff, and
 * append ContentProviderOperations to the activity's shared ops list through getData and
 * removeItem. Spinner helpers fill label spinners from string-array resources, preselect a stored
 * label, and let the user type a custom label in a dialog when the "custom" entry is picked. The
 * remover passed in must be a FieldMainView or null, because it is cast to one.
 */
package com.dalnelia.tran.contacts.editor.ui;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalnelia.tran.contacts.R;
import com.dalnelia.tran.contacts.activities.EditContactActivity;
import com.dalnelia.tran.contacts.editor.ui.util.ICheckEmpty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FieldContentView extends LinearLayout {
    ImageView close;
    protected LinearLayout container;
    protected int id;
    IRemoveChildview iRemoveChildview;
    protected FieldMainView parent;
    public EditContactActivity editContactActivity;
    /**
     * Set to true once the user confirms a custom label in the dialog; nothing in this class sets
     * it back to false.
     */
    protected boolean isCustom = false;
    /**
     * Holds the label last passed to setSpinnerSelection, even when no adapter item matched it.
     */
    protected String spinnerText = "";

    /**
     * Subclasses attach this listener to their spinners; it acts only when the selected entry's
     * text equals the R.string.custom label.
     */
    public AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            final TextView textView = (TextView) view;
            if (TextUtils.equals(textView.getText().toString(), getResources().getString(R.string.custom))) {
                // The dialog accepts 2 to 20 characters. The typed text replaces only the selected
                // row view's text and leaves the adapter unchanged, so getSpinnerText then returns
                // the typed label.
                new MaterialDialog.Builder(getActivity())
                        .title(getActivity().getString(R.string.custom))
                        .inputRangeRes(2, 20, R.color.black)
                        .neutralText(getActivity().getString(R.string.cancel))
                        .input(null, null, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                textView.setText(input.toString());
                                isCustom = true;
                            }
                        }).show();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * initView runs inside this constructor, so a subclass's initChildView runs before that
     * subclass's field initializers and constructor body, and must not rely on them.
     */
    public FieldContentView(EditContactActivity activity, IRemoveChildview iRemoveChildview) {
        super(activity);
        this.editContactActivity = activity;
        this.iRemoveChildview = iRemoveChildview;
        this.parent = (FieldMainView) iRemoveChildview;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The inflated children are attached to this view, so the findViewById lookups below can
        // find close and container.
        inflater.inflate(R.layout.content_field_cte, this, true);
        close = (ImageView) findViewById(R.id.close);
        container = (LinearLayout) findViewById(R.id.container);
        initChildView();

        // A click appends this row's removal operations to the shared ops list, then asks the
        // section to drop the row. Passing true lets the section remove itself when this was its
        // last row.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iRemoveChildview != null) {
                    removeItem(editContactActivity.ops);
                    iRemoveChildview.OnChildRemoveWithParent(FieldContentView.this, true);
                }
            }
        });

    }

    private EditContactActivity getActivity() {
        return editContactActivity;
    }

    public abstract void initChildView();

    /**
     * The spinner is inflated with no root, so it is unattached and the caller must add it to a
     * layout. The dropdown item layout is used for both the closed and the open state.
     */
    protected Spinner InflateSpinner(int aryId) {
        Spinner spinner = (Spinner) LayoutInflater.from(getActivity()).inflate(R.layout.cet_spinner, null, false);
        spinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, getContext().getResources().getStringArray(aryId)));
        return spinner;
    }

    /**
     * Rebuilds the adapter as the resource array followed by value; for example, {Home, Work} with
     * "Gym" gives {Home, Work, Gym}. An empty or null value leaves the adapter untouched.
     */
    protected void addMoreCustomValue(String value, int arrayId, Spinner spiner) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        String[] strings = getResources().getStringArray(arrayId);
        List<String> list = new ArrayList<>(Arrays.asList(strings));
        list.add(value);
        spiner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, list));
    }

    protected EditText InflateEditText() {
        EditText editText = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.cet_edittext, null, false);
        return editText;
    }

    public abstract ContentValues getData(ArrayList<ContentProviderOperation> ops);

    /**
     * Reads the text of the selected row view rather than the adapter item, so a label typed into
     * the custom dialog is returned.
     */
    protected String getSpinnerText(Spinner spinner) {
        if (spinner == null) {
            return "";
        }
        View view = spinner.getSelectedView();
        String string = ((TextView) view).getText().toString();
        return string;
    }

    /**
     * Every adapter item equal to textString is selected in turn, so the last match wins; with no
     * match the current selection stays.
     */
    protected void setSpinnerSelection(String textString, Spinner spinner) {
        spinnerText = textString;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            String item = (String) spinner.getAdapter().getItem(i);
            if (TextUtils.equals(item, textString)) {
                spinner.setSelection(i);
            }
        }
    }

    public abstract String setData(Cursor cursor, ICheckEmpty iCheckEmpty);

    public abstract boolean hasDiff();

    public abstract void removeItem(ArrayList<ContentProviderOperation> ops);
}
