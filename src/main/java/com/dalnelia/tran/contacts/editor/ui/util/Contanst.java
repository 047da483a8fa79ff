/*
 * Holds account-type identifier strings and the timestamp pattern that CETUtil.printLog formats
 * its log lines with.
 */
package com.dalnelia.tran.contacts.editor.ui.util;

public class Contanst {
    public static final String WHATSAPP_ACCOUNT_TYPE = "com.viber.voip";
    public static final String VIBER_ACCOUNT_TYPE = "com.viber.voip";
    public static final String ZALO_ACCOUNT_TYPE = "com.zing.zalo";
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    public static final String GOOGLE_DUO_ACCOUNT_TYPE = "com.google.android.apps.tachyon";
    public static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

}
