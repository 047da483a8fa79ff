/*
 * Shows the settings screen loaded from an XML preference resource and reacts to edits of the
 * theme and wifi_only entries. onCreate loads the preferences, and onActivityCreated then finds
 * both entries, registers this fragment as their change listener and sets the theme summary from
 * the default SharedPreferences. A theme change closes the activity and starts HomeActivity in a
 * fresh task. Toggling wifi updates the summary, and when checked also asks ConnectivityManager to
 * prefer wifi.
 */
package com.dalnelia.tran.contacts.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.dalnelia.tran.newcontacts.HomeActivity;
import com.dalnelia.tran.newcontacts.R;

public class SettingFragment extends PreferenceFragment
    implements Preference.OnPreferenceChangeListener {

  public static final String TAB = "XXX";

  private SharedPreferences prefs;

  private ListPreference themeListPreference;
  private CheckBoxPreference wifiCheckBoxPreference;

  public static SettingFragment newInstance() {
    return new SettingFragment();
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.account_setting_activity);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // These lookups need the resource loaded in onCreate; if either key is missing, the cast
    // result is null and the next line fails.
    themeListPreference = (ListPreference) findPreference("theme");
    wifiCheckBoxPreference = (CheckBoxPreference) findPreference("wifi_only");

    themeListPreference.setOnPreferenceChangeListener(this);
    wifiCheckBoxPreference.setOnPreferenceChangeListener(this);

    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

    //Setting initially the summaries to preferences
    String themeValue = prefs.getString("theme", "blue");
    themeListPreference.setSummary(themeValue);
  }

  @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
    if (preference == themeListPreference) {

      if (newValue != null) {
        themeListPreference.setSummary(String.valueOf(newValue));

        // The summary is set before finish; the relaunched activity then starts with the new
        // theme.
        getActivity().finish();

        // Relaunch the activity
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the old back stack, so the user cannot return
        // to the screens that used the old theme.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      }
    } else if (preference == wifiCheckBoxPreference) {

      // Unchecking only changes the summary; the network preference set earlier is left as it is.
      if ((boolean) newValue) {

        wifiCheckBoxPreference.setSummary(R.string.wifi_only_des);
        // Prefer wifi over cellular
        ConnectivityManager connectivityManager =
            (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
      } else {
        wifiCheckBoxPreference.setSummary(R.string.wifi_cellular_des);
      }
    }

    // Returning true lets the new value be saved to the preferences.
    return true;
  }

  @Override
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

    // The buy entry opens the app's store listing through a market URI built from the package
    // name.
    if (preference.getKey().equals("buy")) {
      startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + getActivity().getPackageName())));
    }
    // Returning false leaves the default handling of every click in place.
    return false;
  }
}
