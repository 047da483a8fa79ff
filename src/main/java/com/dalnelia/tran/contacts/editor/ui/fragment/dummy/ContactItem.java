/*
 * Represents one contact in a list by display name, contact id and optional search hint, and
 * supplies its avatar as image bytes. getAvatar and hasAvatar both go through openPhoto, which
 * reads the photo blob stored for the contact in the system contacts provider. When there is no
 * photo, getAvatar draws a letter avatar from getFirstLetter and returns it as JPEG bytes. Items
 * sort by getFirstLetter alone.
 */
package com.dalnelia.tran.contacts.editor.ui.fragment.dummy;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.github.runly.letteravatar.LetterAvatar;
import com.dalnelia.tran.contacts.editor.ui.util.CETUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class ContactItem implements IContact, Comparable<ContactItem> {
    public String displayName;

    public int contactId;

    public String searchHint;

    public ContactItem(String name, int contactId) {
        // A null or empty name becomes "No name" at construction, so getFirstLetter's substring(0,
        // 1) has a character to take.
        this.displayName = TextUtils.isEmpty(name) ? "No name" : name;
        this.contactId = contactId;
    }

    public ContactItem(String name, String searchHint, int contactId) {
        this.displayName = TextUtils.isEmpty(name) ? "No name" : name;
        this.contactId = contactId;
        this.searchHint = searchHint;
    }

    public boolean hasAvatar(Context context) {
        return openPhoto(context, this.contactId) != null;
    }

    public byte[] getAvatar(Context context) {
        InputStream stream = openPhoto(context, this.contactId);
        if (stream != null)
            try {
                // A read failure returns null and does not fall back to the generated avatar.
                return IOUtils.toByteArray(stream);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        // generate avatar
        Bitmap bitmapLetterAvatar = LetterAvatar.with(context)
                .firstLetter(this.getFirstLetter(), true)
                .letterColor(Color.WHITE)
                .backgroundColorResId(CETUtil.getColor())
                .letterSize(30)
                .canvasSize(75, 75)
                .create();
        ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
        // Encodes the 75 by 75 letter bitmap at JPEG quality 100 into the returned bytes.
        bitmapLetterAvatar.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
        return stream1.toByteArray();
    }

    /**
     * Builds the contact's photo sub-URI and wraps the PHOTO blob of the first row in a memory
     * stream. It returns null for a null cursor, no row or a null blob, and the finally block
     * closes the cursor on every path.
     */
    public InputStream openPhoto(Context context, long contactId) {
        Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);

                if (data == null) {
                    return null;
                }
                return new ByteArrayInputStream(data);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    @Override
    public String toString() {
        return displayName;
    }


    @Override
    public int compareTo(@NonNull ContactItem o) {

        // Only first letters count: "Anna" and "Adam" both give "A" and compare as 0, so sorting
        // groups items by letter without ordering within a letter.
        if (getFirstLetter().equals(o.getFirstLetter())) {
            return 0;
        }

        return getFirstLetter().compareTo(o.getFirstLetter());
    }

    @Override
    public String getFirstLetter() {
        return CETUtil.removeAccent(displayName.substring(0, 1).toUpperCase());
    }
}
