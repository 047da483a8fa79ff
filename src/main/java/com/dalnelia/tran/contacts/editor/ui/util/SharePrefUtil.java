/*
 * Stores strings in a private SharedPreferences file named after the app package. The account
 * variants prefix the key with the account name and no separator, so account name x with key token
 * is stored under xtoken.
 */
package com.dalnelia.tran.contacts.editor.ui.util;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {
    static SharedPreferences init(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = init(context).edit();
        editor.putString(key, value);
        // commit writes synchronously, so this call blocks until the value is stored.
        editor.commit();
    }

    public static String getString(Context context, String key) {
        // A key that was never stored reads back as the empty string.
        return init(context).getString(key, "");
    }

    static public void setUserData(Context context,
                                   Account account,
                                   String key,
                                   String value) {
        putString(context, account.name + key, value);
    }

    static public String getUserData(Context context,
                                     Account account,
                                     String key) {
        return getString(context, account.name + key);
    }
}
