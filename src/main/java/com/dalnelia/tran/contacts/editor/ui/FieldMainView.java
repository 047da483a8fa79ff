/*
 * A titled section of the contact editor that holds rows of one kind of contact data, chosen by
 * TYPE. initType sets the header, adds the first row and, for kinds that allow several entries,
 * wires the add button to append another row of the same class. Each row is a FieldContentView
 * subclass that gets this view as its remover. Removing a row through OnChildRemoveWithParent
 * drops its view, has it append removal operations to the activity's shared ops list, removes this
 * section once it is empty if asked to, and refreshes the options menu. getData and checkDiff walk
 * the rows in on-screen order to collect operations and to detect edits.
 */
package com.dalnelia.tran.contacts.editor.ui;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelia.tran.contacts.R;
import com.dalnelia.tran.contacts.activities.EditContactActivity;
import com.dalnelia.tran.contacts.editor.ui.items.AddressField;
import com.dalnelia.tran.contacts.editor.ui.items.EmailField;
import com.dalnelia.tran.contacts.editor.ui.items.EventField;
import com.dalnelia.tran.contacts.editor.ui.items.IMField;
import com.dalnelia.tran.contacts.editor.ui.items.NickNameField;
import com.dalnelia.tran.contacts.editor.ui.items.NoteField;
import com.dalnelia.tran.contacts.editor.ui.items.OrganizationField;
import com.dalnelia.tran.contacts.editor.ui.items.PhoneField;
import com.dalnelia.tran.contacts.editor.ui.items.RelationField;
import com.dalnelia.tran.contacts.editor.ui.items.WebsiteField;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class FieldMainView extends LinearLayout implements IRemoveChildview {
    EditContactActivity editContactActivity;
    /**
     * Decides the header text, the row class and the add-button listener chosen in initType.
     */
    TYPE selectType;
    TextView header;
    View addBtn;
    LinearLayout fieldDetail;
    /**
     * Each of these listeners appends a new empty row at the end of fieldDetail; initType assigns
     * only the one matching selectType.
     */
    View.OnClickListener addMorePhone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PhoneField phoneField = new PhoneField(editContactActivity, FieldMainView.this);
            fieldDetail.addView(phoneField);
        }
    };
    View.OnClickListener addMoreAddress = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AddressField addressField = new AddressField(editContactActivity, FieldMainView.this);
            fieldDetail.addView(addressField);
        }
    };

    View.OnClickListener addMoreEmail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EmailField field = new EmailField(editContactActivity, FieldMainView.this);
            fieldDetail.addView(field);
        }
    };

    View.OnClickListener addMoreIM = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IMField field = new IMField(editContactActivity, FieldMainView.this);
            fieldDetail.addView(field);
        }
    };

    View.OnClickListener addMoreWebsite = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebsiteField field = new WebsiteField(editContactActivity, FieldMainView.this);
            fieldDetail.addView(field);
        }
    };

    View.OnClickListener addMoreRelation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RelationField field = new RelationField(editContactActivity, FieldMainView.this);
            fieldDetail.addView(field);
        }
    };

    View.OnClickListener addMoreEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventField field = new EventField(editContactActivity, FieldMainView.this);
            fieldDetail.addView(field);
        }
    };

    /**
     * The constructor only inflates the header layout; there are no rows until initType is called.
     */
    public FieldMainView(EditContactActivity activity, TYPE type) {
        super(activity);
        this.editContactActivity = activity;
        this.selectType = type;
        initView();
    }

    /**
     * Each row appends its own operations to the same list in row order, and the list passed in is
     * the one returned.
     */
    public ArrayList<ContentProviderOperation> getData(ArrayList<ContentProviderOperation> ops) {
        for (int i = 0; i < fieldDetail.getChildCount(); i++) {
            FieldContentView phoneField = (FieldContentView) fieldDetail.getChildAt(i);
            phoneField.getData(ops);
        }
        return ops;
    }

    /**
     * Stops at the first row that reports a change; a section with no rows returns false.
     */
    public boolean checkDiff() {
        for (int i = 0; i < fieldDetail.getChildCount(); i++) {
            if (((FieldContentView) fieldDetail.getChildAt(i)).hasDiff()) {
                return true;
            }
        }
        return false;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.header_field_cte, this, true);

        header = (TextView) findViewById(R.id.field_header);
        addBtn = findViewById(R.id.add_info);
        fieldDetail = (LinearLayout) findViewById(R.id.field_detail);
    }

    public void removeViewWithParent(FieldContentView view, boolean isRemoveParent) {
        OnChildRemoveWithParent(view, isRemoveParent);
    }

    /**
     * Returns the first row it adds, so the caller can fill it. Every TYPE value has a branch, so
     * the result is null only when selectType is null. Calling this again adds one more row.
     */
    public FieldContentView initType() {
        FieldContentView view = null;
        if (selectType == TYPE.PHONE) {
            header.setText(R.string.phone);
            view = new PhoneField(editContactActivity, this);
            fieldDetail.addView(view);
            addBtn.setOnClickListener(addMorePhone);
        } else if (selectType == TYPE.EMAIL) {
            header.setText(R.string.email);
            view = new EmailField(editContactActivity, this);
            fieldDetail.addView(view);
            addBtn.setOnClickListener(addMoreEmail);
        } else if (selectType == TYPE.ADDRESS) {
            header.setText(R.string.address);
            view = new AddressField(editContactActivity, this);
            fieldDetail.addView(view);
            addBtn.setOnClickListener(addMoreAddress);
        } else if (selectType == TYPE.IM) {
            header.setText(R.string.im);
            view = new IMField(editContactActivity, this);
            fieldDetail.addView(view);
            addBtn.setOnClickListener(addMoreIM);
        } else if (selectType == TYPE.NICKNAME) {
            header.setText(R.string.nick);
            view = new NickNameField(editContactActivity, this);
            fieldDetail.addView(view);
        } else if (selectType == TYPE.NOTE) {
            header.setText(R.string.note);
            view = new NoteField(editContactActivity, this);
            fieldDetail.addView(view);
        } else if (selectType == TYPE.WEBSITE) {
            header.setText(R.string.website);
            view = new WebsiteField(editContactActivity, this);
            fieldDetail.addView(view);
            addBtn.setOnClickListener(addMoreWebsite);
        } else if (selectType == TYPE.ORGANIZATION) {
            header.setText(R.string.organization);
            view = new OrganizationField(editContactActivity, this);
            fieldDetail.addView(view);
        } else if (selectType == TYPE.RELATION) {
            header.setText(R.string.relation);
            view = new RelationField(editContactActivity, this);
            fieldDetail.addView(view);
            addBtn.setOnClickListener(addMoreRelation);
        } else if (selectType == TYPE.EVENT) {
            header.setText(R.string.events);
            view = new EventField(editContactActivity, this);
            fieldDetail.addView(view);
            addBtn.setOnClickListener(addMoreEvent);
        }

        return view;
    }

    public enum TYPE {PHONE, EMAIL, ADDRESS, IM, NICKNAME, NOTE, WEBSITE, ORGANIZATION, RELATION, EVENT}

    /**
     * The view is removed first, so the child count checked below already excludes it. Then the
     * row appends its removal operations to the shared ops list.
     */
    @Override
    public void OnChildRemoveWithParent(FieldContentView fieldContentView, boolean isRemoveParent) {
        fieldDetail.removeView(fieldContentView);
        fieldContentView.removeItem(editContactActivity.ops);
        // With isRemoveParent false, an empty section stays on screen so that new rows can be
        // added to it.
        if (fieldDetail.getChildCount() == 0 && isRemoveParent) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Asks the activity to rebuild its options menu after a row has been removed.
        editContactActivity.invalidateOptionsMenu();
    }
}
