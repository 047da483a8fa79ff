/*
 * Static helpers for the contact editor screens, with no state shared between calls. One group
 * turns ContactsContract type codes into localized labels, using the caller's custom label for the
 * CUSTOM code and an empty string for unknown codes. Another group builds and starts intents for
 * calling, texting, email, links and a profile page. The rest cover the clipboard, temporary image
 * files, accent stripping, private file writes, an appended log line with a Contanst.DATE_FORMAT
 * timestamp, and applying the preferred theme.
 */
package com.dalnelia.tran.contacts.editor.ui.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.Toast;

import com.dalnelia.tran.contacts.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class CETUtil {

    /**
     * A null string leaves the field's existing text as it is; any other value, including an empty
     * string, replaces it.
     */
    public static void setText(EditText editText, String str) {
        if (str == null) {
            return;
        }
        editText.setText(str);
    }

    /**
     * Looks up the MediaStore DATA column for the URI through the content resolver and returns its
     * value from the first row. getColumnIndexOrThrow throws IllegalArgumentException when the
     * provider has no such column, and the finally block closes the cursor on that path as well as
     * on success.
     */
    public static String getRealPathFromURI(Uri contentUri, Context context) {


        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        try {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }

    }

    /**
     * Each listed Phone.TYPE_ code maps to one string resource, so TYPE_WORK yields the text of
     * R.string.work. For TYPE_CUSTOM the caller's label is returned as given, so a TYPE_CUSTOM row
     * labelled "Cabin" yields "Cabin". A code not listed here yields the empty string.
     */
    public static String getPhoneType(Context context, int phoneType, String phoneTypeStr) {
        String types = "";
        if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
            types = context.getString(R.string.mobile);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
            types = context.getString(R.string.home);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
            types = context.getString(R.string.work);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK) {
            types = context.getString(R.string.work_fax);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME) {
            types = context.getString(R.string.home_fax);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_PAGER) {
            types = context.getString(R.string.pager);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER) {
            types = context.getString(R.string.other);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK) {
            types = context.getString(R.string.call_back);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN) {
            types = context.getString(R.string.company_main);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX) {
            types = context.getString(R.string.other_fax);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_TELEX) {
            types = context.getString(R.string.telex);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD) {
            types = context.getString(R.string.tty_tdd);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE) {
            types = context.getString(R.string.work_mobile);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER) {
            types = context.getString(R.string.work_pager);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT) {
            types = context.getString(R.string.assistant);
        } else if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
            types = phoneTypeStr;
        }

        return types;
    }

    /**
     * Same scheme for Email.TYPE_ codes, reusing the home, work, other and mobile strings;
     * unmatched codes give an empty string.
     */
    public static String getEmailType(Context context, int type, String typeStr) {
        String s = "";
        if (type == ContactsContract.CommonDataKinds.Email.TYPE_HOME) {
            s = context.getString(R.string.home);
        } else if (type == ContactsContract.CommonDataKinds.Email.TYPE_OTHER) {
            s = context.getString(R.string.other);
        } else if (type == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
            s = context.getString(R.string.work);
        } else if (type == ContactsContract.CommonDataKinds.Email.TYPE_MOBILE) {
            s = context.getString(R.string.mobile);
        } else if (type == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
            s = typeStr;
        }
        return s;
    }

    /**
     * Postal address codes map onto the shared home, work and other strings, with TYPE_CUSTOM
     * passing typeStr through.
     */
    public static String getAddressType(Context context, int type, String typeStr) {
        String s = "";
        if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {
            s = context.getString(R.string.home);
        } else if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
            s = context.getString(R.string.work);
        } else if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER) {
            s = context.getString(R.string.other);
        } else if (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM) {
            s = typeStr;
        }
        return s;
    }

    /**
     * Each listed relation code has its own string resource except TYPE_CUSTOM, which returns
     * typeStr; typeStr is ignored for every other code.
     */
    public static String getRelationType(Context context, int type, String typeStr) {
        String s = "";
        if (type == ContactsContract.CommonDataKinds.Relation.TYPE_ASSISTANT) {
            s = context.getString(R.string.assistant);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_BROTHER) {
            s = context.getString(R.string.brother);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_CHILD) {
            s = context.getString(R.string.child);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_DOMESTIC_PARTNER) {
            s = context.getString(R.string.domestic_partner);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_FATHER) {
            s = context.getString(R.string.father);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_FRIEND) {
            s = context.getString(R.string.friend);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_MANAGER) {
            s = context.getString(R.string.manager);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_MOTHER) {
            s = context.getString(R.string.mother);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_PARENT) {
            s = context.getString(R.string.parent);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_PARTNER) {
            s = context.getString(R.string.partner);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_REFERRED_BY) {
            s = context.getString(R.string.referred_by);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_RELATIVE) {
            s = context.getString(R.string.relative);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_SISTER) {
            s = context.getString(R.string.sister);
        } else if (type == ContactsContract.CommonDataKinds.Relation.TYPE_CUSTOM) {
            s = typeStr;
        }
        return s;
    }

    /**
     * Compares against Im.PROTOCOL_ constants, so the argument must be the protocol value rather
     * than the IM type. PROTOCOL_CUSTOM returns typeStr, which here is the custom protocol name.
     * The MSN code maps to R.string.window_live and the Google Talk code to R.string.hangouts.
     */
    public static String getProtocolType(Context context, int type, String typeStr) {
        String s = "";
        if (type == ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM) {
            s = context.getString(R.string.aim);
        } else if (type == ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE) {
            s = context.getString(R.string.skype);
        } else if (type == ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN) {
            s = context.getString(R.string.window_live);
        } else if (type == ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO) {
            s = context.getString(R.string.yahoo);
        } else if (type == ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ) {
            s = context.getString(R.string.qq);
        } else if (type == ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK) {
            s = context.getString(R.string.hangouts);
        } else if (type == ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ) {
            s = context.getString(R.string.icq);
        } else if (type == ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER) {
            s = context.getString(R.string.jabber);
        } else if (type == ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM) {
            s = typeStr;
        }
        return s;
    }

    /**
     * Anniversary, birthday and other use fixed strings, TYPE_CUSTOM uses typeStr, and anything
     * else gives an empty string.
     */
    public static String getEventType(Context context, int type, String typeStr) {
        String s = "";
        if (type == ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY) {
            s = context.getString(R.string.anniversary);
        } else if (type == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
            s = context.getString(R.string.birthday);
        } else if (type == ContactsContract.CommonDataKinds.Event.TYPE_OTHER) {
            s = context.getString(R.string.other);
        } else if (type == ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM) {
            s = typeStr;
        }
        return s;
    }

    /**
     * Builds the tel: URI by plain concatenation, so the number is passed as typed. Without the
     * CALL_PHONE grant the method only asks for it, with request code 99, and returns without
     * dialing; the caller has to handle that code in its permission result callback and call again
     * once it is granted. The parameter is an Activity because requestPermissions needs one.
     */
    public static void callPhoneNumber(Activity context, String phoneNumber) {

        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{android.Manifest.permission.CALL_PHONE}, 99);
        } else {
            context.startActivity(callIntent);
        }
    }

    public static void sendSMSToNumber(Context context, String phoneNumber) {
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.fromParts("sms", phoneNumber, null));
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Nothing is caught here, so on a device with no app for the intent,
        // ActivityNotFoundException reaches the caller.
        context.startActivity(smsIntent);

    }

    /**
     * Asks for any app that handles message/rfc822 and passes the address in EXTRA_EMAIL as a
     * one-element array. If startActivity throws, for example because no app matches, a short
     * toast with a fixed English message is shown instead.
     */
    public static void sendEmail(Context context, String email) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setData(Uri.parse(email));
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(context, "No Email client found ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. Any exception from startActivity, such as when no installed
     * app handles the URI, is swallowed, so the call then has no visible effect.
     */
    public static void openBrowserUrl(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            context.startActivity(i);
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the current primary clip with a plain-text clip labelled "label", so the previous
     * clipboard content is lost.
     */
    public static void copyToClipBoard(Context context, String toCopy) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", toCopy);
        clipboard.setPrimaryClip(clip);
    }


    /**
     * Behaves like openBrowserUrl, except that building the intent is also inside the try block.
     */
    public static void goToLinkAddress(Context context, String address) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
            context.startActivity(i);
        } catch (Exception e) {

        }
    }


    /**
     * Builds a custom-scheme profile URI from profileId, then first asks the package manager for a
     * fixed app package. getPackageInfo throws NameNotFoundException when that package is absent;
     * the catch swallows it and nothing opens, with no web fallback.
     */
    public static void openFacebookProfile(Context context, String profileId) {
        String facebookUrl = "fb://profile/" + profileId;
        try {
            // Throws if the Facebook app is not installed
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            context.startActivity(facebookIntent);

        } catch (Exception ignored) {

        }
    }

    /**
     * Returns an R.color resource id, not a resolved ARGB value, so callers must pass it through
     * the resources to get the actual color. The list holds 19 entries and nextInt(19) picks an
     * index from 0 to 18, each entry equally likely. A new list and a new Random are built on
     * every call.
     */
    public static int getColor() {

        ArrayList<Integer> materialColors = new ArrayList<>();
        materialColors.add(R.color.cyan500);
        materialColors.add(R.color.teal500);
        materialColors.add(R.color.pink500);
        materialColors.add(R.color.red500);
        materialColors.add(R.color.purple500);
        materialColors.add(R.color.deep_purple500);
        materialColors.add(R.color.indigo500);
        materialColors.add(R.color.blue500);
        materialColors.add(R.color.light_blue500);
        materialColors.add(R.color.green500);
        materialColors.add(R.color.light_green500);
        materialColors.add(R.color.lime500);
        materialColors.add(R.color.yellow500);
        materialColors.add(R.color.amber500);
        materialColors.add(R.color.orange500);
        materialColors.add(R.color.deep_orange_500);
        materialColors.add(R.color.brown500);
        materialColors.add(R.color.amber500);
        materialColors.add(R.color.grey500);
        Random rnd = new Random();
        return materialColors.get(rnd.nextInt(materialColors.size()));

    }

    /**
     * The prefix is JPEG_ plus an eight-digit date, an underscore, a six-digit time and a trailing
     * underscore. createTempFile adds its own random digits before .jpg and creates the empty
     * file, so two calls within the same second still get different files. When
     * getExternalFilesDir returns null because external storage is unavailable, createTempFile
     * falls back to the system temporary directory.
     */
    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

    }


    /**
     * NFD splits each accented letter into its base letter followed by combining marks, and the
     * regex deletes runs of marks from the Combining Diacritical Marks block. For example, "Trần"
     * decomposes into T, r, a, two combining marks and n, and comes out as "Tran". Letters with no
     * canonical decomposition, such as đ, are kept as they are.
     */
    public static String removeAccent(String s) {

        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }


    /**
     * Writes the string into the app's private files directory, replacing any earlier file of that
     * name, and returns a File for the same path. getBytes uses the platform default charset.
     * openFileOutput rejects a name containing a path separator with IllegalArgumentException,
     * which, like any I/O error, is printed and turns the result into null.
     */
    public static File writeFile(String fileContent, String fileName, Context context) {
        File dataFile;
        try {
            dataFile =
                    new File(context.getFilesDir(), fileName);

            FileOutputStream fos =
                    context.openFileOutput(fileName, Context.MODE_PRIVATE);

            try {
                fos.write(fileContent.getBytes());
            } finally {
                fos.close();
            }
            return dataFile;
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        return null;
    }

    /**
     * Appends one line of the form "<timestamp>  interval  <n>" to a text file in the external
     * cache directory, creating the directory and the file when they are missing. The whole file
     * is read into memory and written back with the new line added, so a new empty file ends up
     * starting with a newline.
     */
    public static void printLog(Context context) {
        File externalFilesDir = context.getExternalCacheDir();
        File myFile = new File(externalFilesDir, "log_icloud.txt");
        if (!myFile.getParentFile().exists())
            myFile.getParentFile().mkdirs();

        if (!myFile.exists()) {
            try {
                myFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        String tmp = preferences.getString("interval", "0");
        // The interval preference is stored as a string and defaults to "0". A value that is not a
        // decimal integer makes parseInt throw NumberFormatException, which this method does not
        // catch.
        int interval = Integer.parseInt(tmp);

        String format = new SimpleDateFormat(Contanst.DATE_FORMAT).format(Calendar.getInstance().getTime());
        String txtBody = format + "  interval  " + interval;

        String txt = null;
        try {
            txt = FileUtils.readFileToString(myFile);
            txt += "\n" + txtBody;
            FileUtils.writeStringToFile(myFile, txt);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the theme preference, which defaults to "blue", to one of six styles; any other value
     * leaves the context's theme untouched. Like any Context.setTheme call, it has to happen
     * before the views are inflated to affect them.
     */
    public static void setTheme(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String theme = prefs.getString("theme", "blue");

        if (theme.equals("teal")) {
            context.setTheme(R.style.AppThemeTeal);
        } else if (theme.equals("blue")) {
            context.setTheme(R.style.AppThemeBlue);
        } else if (theme.equals("purple")) {
            context.setTheme(R.style.AppThemePurple);
        } else if (theme.equals("amber")) {
            context.setTheme(R.style.AppThemeAmber);
        } else if (theme.equals("orange")) {
            context.setTheme(R.style.AppThemeOrange);
        } else if (theme.equals("green")) {
            context.setTheme(R.style.AppThemeGreen);
        }

        // The primary color is resolved only after setTheme, so it reflects the chosen style, and
        // it then colors the task's entry in the recent apps list. setTaskDescription exists only
        // from Lollipop on and only on an Activity, hence both checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && (context instanceof Activity)) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            Activity a = (Activity) context;
            a.setTaskDescription(new ActivityManager.TaskDescription(null, null, typedValue.data));
        }
    }

}
