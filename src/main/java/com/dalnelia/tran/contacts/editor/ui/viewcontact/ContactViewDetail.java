/*
 * Builds one row of the contact detail screen: a header icon, the value text, an optional type
 * label and, for phone rows, a second SMS icon. The constructor stores its arguments, then
 * initView inflates the layout and picks the icon and label by TYPE. Tapping the row or the SMS
 * icon runs a CETUtil action chosen by TYPE. A long press copies the value, or, when the owning
 * ViewContactActivity holds more than one phone or email, opens a dialog that saves this value as
 * the contact's default in a SharedPreferences file named after the contact id.
 */
package com.dalnelia.tran.contacts.editor.ui.viewcontact;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalnelia.tran.contacts.R;
import com.dalnelia.tran.contacts.activities.ViewContactActivity;
import com.dalnelia.tran.contacts.editor.ui.util.CETUtil;

public class ContactViewDetail extends RelativeLayout implements View.OnClickListener,
                                                                 View.OnLongClickListener {

  /**
   * Keys under which chosen defaults go into the per-contact preferences file; DEFAULT_SMS is
   * written from the phone dialog.
   */
  public static final String DEFAULT_PHONE = "default_phone";
  public static final String DEFAULT_SMS = "default_sms";
  public static final String DEFAULT_EMAIL = "default_email";

  public enum TYPE {EMAIL, PHONE, ADDRESS, NICKNAME, WEBSITE, ORG, RELATION, IM, EVENT, NOTE}

  /**
   * Owning activity; long press reads its phones and emails lists and its contactId.
   */
  ViewContactActivity pickContactActivity;
  TYPE type;
  ImageView icon1;
  ImageView icon2;
  TextView tvValue;
  TextView tvType;
  RelativeLayout firstAction;
  /**
   * Same view as icon2, found by the same id; on phone rows it shows the SMS icon.
   */
  ImageView secondAction;
  boolean showHeader;
  String value;
  String value_type;

  @Override public void onClick(View v) {
    if (type == TYPE.PHONE) {

      // A tap on the row dials and a tap on the SMS icon texts; both pass the trimmed value.
      if (v == firstAction) {
        CETUtil.callPhoneNumber((Activity) v.getContext(), tvValue.getText().toString().trim());
      } else if (v == secondAction) {
        CETUtil.sendSMSToNumber(getContext(), tvValue.getText().toString().trim());
      }
    } else if (type == TYPE.EMAIL) {
      CETUtil.sendEmail(getContext(), tvValue.getText().toString().trim());
    } else if (type == TYPE.WEBSITE) {
      CETUtil.openBrowserUrl(getContext(), tvValue.getText().toString().trim());
    } else if (type == TYPE.IM) {
      // Only IM rows whose label equals facebook, ignoring case, open a profile, and other IM
      // labels do nothing. This value is passed untrimmed.
      if (tvType.getText().toString().toLowerCase().equals("facebook")) {
        CETUtil.openFacebookProfile(getContext(), tvValue.getText().toString());
      }
    }
  }

  @Override public boolean onLongClick(View v) {
    // Types other than phone and email copy at once when text is present; an empty value of those
    // types falls through every branch and does nothing.
    if (!TextUtils.isEmpty(tvValue.getText()) && type != TYPE.EMAIL && type != TYPE.PHONE) {
      CETUtil.copyToClipBoard(getContext(), tvValue.getText().toString());
      Toast.makeText(getContext(), R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
    } else if (type == TYPE.PHONE) {

      // With exactly one phone the value is just copied; with zero phones nothing happens.
      if (pickContactActivity.phones.size() == 1) {
        CETUtil.copyToClipBoard(getContext(), tvValue.getText().toString());
        Toast.makeText(getContext(), R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
      } else if (pickContactActivity.phones.size() > 1) {
        new MaterialDialog.Builder(getContext()).title(tvValue.getText().toString())
            .items(R.array.default_phone_opts)
            .itemsCallback(new MaterialDialog.ListCallback() {
              @Override
              public void onSelection(MaterialDialog dialog, View itemView, int which,
                  CharSequence text) {
                // The indices follow R.array.default_phone_opts: 0 copies without a toast, 1 saves
                // the default phone, 2 saves the default SMS number.
                if (which == 0) {
                  CETUtil.copyToClipBoard(getContext(), tvValue.getText().toString());
                } else if (which == 1) {

                  // The file is named by the contact id, so each contact keeps its own defaults;
                  // for example, contactId 42 writes key default_phone into file 42. commit()
                  // writes synchronously.
                  SharedPreferences pref = getContext().getSharedPreferences(
                      String.valueOf(pickContactActivity.contactId), Context.MODE_PRIVATE);
                  SharedPreferences.Editor editor = pref.edit();
                  editor.putString(DEFAULT_PHONE, tvValue.getText().toString());
                  editor.commit();
                } else if (which == 2) {
                  SharedPreferences pref = getContext().getSharedPreferences(
                      String.valueOf(pickContactActivity.contactId), Context.MODE_PRIVATE);
                  SharedPreferences.Editor editor = pref.edit();
                  editor.putString(DEFAULT_SMS, tvValue.getText().toString());
                  editor.commit();
                }
              }
            })
            .show();
      }
    } else if (type == TYPE.EMAIL) {

      if (pickContactActivity.emails.size() == 1) {
        CETUtil.copyToClipBoard(getContext(), tvValue.getText().toString());
        Toast.makeText(getContext(), R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
      } else if (pickContactActivity.emails.size() > 1) {
        new MaterialDialog.Builder(getContext()).title(tvValue.getText().toString())
            .items(R.array.default_email_opts)
            .itemsCallback(new MaterialDialog.ListCallback() {
              @Override
              public void onSelection(MaterialDialog dialog, View itemView, int which,
                  CharSequence text) {

                // The picked index is not checked, so any item stores this address under
                // DEFAULT_EMAIL.
                SharedPreferences pref = getContext().getSharedPreferences(
                    String.valueOf(pickContactActivity.contactId), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(DEFAULT_EMAIL, tvValue.getText().toString());
                editor.commit();
              }
            })
            .show();
      }
    }

    // Returning true consumes the long press, so the click action does not also fire.
    return true;
  }

  public ContactViewDetail(ViewContactActivity pickContactActivity, TYPE type, boolean showHeader,
      String value, String value_type) {
    // The fields are set before initView because it reads type, showHeader, value and value_type.
    super(pickContactActivity);
    this.pickContactActivity = pickContactActivity;
    this.type = type;
    this.showHeader = showHeader;
    this.value_type = value_type;
    this.value = value;
    initView();
  }

  private void initView() {
    final LayoutInflater inf =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With attachToRoot set to true, the layout's children are added to this view, so the
    // findViewById calls below find them.
    inf.inflate(R.layout.contact_view_detail, this, true);
    icon1 = (ImageView) findViewById(R.id.header_icon);
    icon2 = (ImageView) findViewById(R.id.header_icon2);
    tvValue = (TextView) findViewById(R.id.value);
    tvType = (TextView) findViewById(R.id.type);
    firstAction = (RelativeLayout) findViewById(R.id.item);
    firstAction.setOnLongClickListener(this);
    secondAction = (ImageView) findViewById(R.id.header_icon2);
    firstAction.setOnClickListener(this);
    secondAction.setOnClickListener(this);

    // INVISIBLE keeps the icon's space; only PHONE rows make it visible.
    icon2.setVisibility(View.INVISIBLE);

    if (type == TYPE.EMAIL) {
      icon1.setImageResource(R.drawable.ic_email_black_24dp);
    } else if (type == TYPE.PHONE) {

      icon1.setImageResource(R.drawable.ic_phone_black_24dp);

      icon2.setVisibility(View.VISIBLE);
      icon2.setImageResource(R.drawable.ic_textsms_black_24dp);
    } else if (type == TYPE.ADDRESS) {
      icon1.setImageResource(R.drawable.ic_location_on_black_24dp);
    } else if (type == TYPE.NICKNAME) {
      icon1.setImageResource(R.drawable.ic_sentiment_satisfied_black_24dp);
      // Nickname rows ignore the label passed in and show the nick string instead.
      value_type = getContext().getString(R.string.nick);
    } else if (type == TYPE.WEBSITE) {
      icon1.setImageResource(R.drawable.ic_link_black_24dp);
    } else if (type == TYPE.ORG) {
      icon1.setImageResource(R.drawable.ic_business_black_24dp);
    } else if (type == TYPE.RELATION) {
      icon1.setImageResource(R.drawable.ic_people_black_24dp);
    } else if (type == TYPE.IM) {
      icon1.setImageResource(R.drawable.ic_chat_bubble_black_24dp);
    } else if (type == TYPE.EVENT) {
      icon1.setImageResource(R.drawable.ic_event_black_24dp);
    } else if (type == TYPE.NOTE) {
      icon1.setImageResource(R.drawable.ic_note_black_24dp);
    }

    // INVISIBLE rather than GONE keeps the icon's space, so the text lines up with rows that show
    // the icon.
    if (showHeader) {
      icon1.setVisibility(View.VISIBLE);
    } else {
      icon1.setVisibility(View.INVISIBLE);
    }

    tvValue.setText(value);
    // An empty or null label removes the type line altogether.
    if (TextUtils.isEmpty(value_type)) {
      tvType.setVisibility(View.GONE);
    } else {
      tvType.setText(value_type);
    }
  }
}
