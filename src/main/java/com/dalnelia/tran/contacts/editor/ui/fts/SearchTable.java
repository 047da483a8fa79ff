/*
 * Keeps a SQLite FTS4 full-text index of phone contacts, one row per contact id, built from the
 * system contacts provider. loadData gathers the contact ids of two account types, passes each to
 * indexContact, then deletes index rows whose ids were not found. indexContact reads each kind of
 * contact data through its own query and joins the parts into one content string. It also stores
 * an accent-stripped copy of that string, which find searches with prefix terms. Callers share one
 * helper through getInstance; SQLiteOpenHelper creates the table on the first getReadableDatabase
 * or getWritableDatabase call.
 */
package com.dalnelia.tran.contacts.editor.ui.fts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalnelia.tran.contacts.R;
import com.dalnelia.tran.contacts.editor.ui.util.CETUtil;
import com.dalnelia.tran.contacts.util.Log;

import java.util.ArrayList;

public class SearchTable extends SQLiteOpenHelper {

    /**
     * Set only in onCreate; every other method goes through getReadableDatabase or
     * getWritableDatabase instead.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Shared helper that getInstance creates on its first call and returns afterwards.
     */
    public static SearchTable instance;
    private final Context mHelperContext;
    private static final int DATABASE_VERSION = 1;

    /**
     * FTS4 columns carry no type, so contact ids are written and matched as decimal strings.
     */
    public static final String
            SEARCH_TABLE = "search_table",
            COL_NAME = "name",
            COL_ID = "ID",
            COL_CONTENT = "content",
            COL_NORMAL_CONTENT = "normal_content";
    /**
     * FTS Virtual table create statement
     */
    private static final String FTS_TABLE_CREATE =
            "CREATE VIRTUAL TABLE " + SEARCH_TABLE + " USING fts4 (" +
                    COL_ID + ", " +
                    COL_NAME + ", " +
                    COL_NORMAL_CONTENT + ", " +
                    COL_CONTENT + ")";

    /**
     * The helper keeps the context of the first call; contexts passed later are ignored.
     */
    public static SearchTable getInstance(Context context) {
        if (instance == null) {
            instance = new SearchTable(context);
        }
        return instance;
    }

    public SearchTable(Context context) {
        // The database file takes the same name as the table, "search_table".
        super(context, SEARCH_TABLE, null, DATABASE_VERSION);
        this.mHelperContext = context;
    }

    /**
     * Creates the database (FTS virtual table)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.printLog("DB onCreate");
        // SQLiteOpenHelper calls this once, when the database file is first created.
        mDatabase = db;
        mDatabase.execSQL(FTS_TABLE_CREATE);
    }


    /**
     * Indexes the contacts of the app account type and of Google accounts,
     * then removes contacts that no longer exist from the index
     */
    public void loadData() {
        try {
            // Despite its name, this array holds the two selection arguments: the app's own
            // account type from resources and "com.google".
            String[] projection = {mHelperContext.getString(R.string.ACCOUNT_TYPE), "com.google"};
            Cursor cur = mHelperContext.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI, null,
                    "account_type_and_data_set = ? OR account_type_and_data_set = ? ", projection, null);

            ArrayList<Integer> list = new ArrayList<>();
            // The Data table has one row per data item, so a contact with a phone and an email
            // appears several times; the contains check keeps each id once.
            while (cur.moveToNext()) {
                int id = cur.getInt(cur.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                if (!list.contains(id))
                    list.add(id);
            }
            cur.close();
            // The full list is needed below, so indexing and the stale-row pass both use the same
            // snapshot of ids.
            loadContacts(list);


            // remove deleted
            ArrayList<Integer> current = getIndexedIds();
            // removeAll compares Integer values, so if the index holds 1, 2, 3 and the provider
            // returned 1, 3, only row 2 is cleared.
            current.removeAll(list);
            for (int id : current) {
                this.clear(id);
            }

        } catch (final Exception e) {
            // Any failure, including one from the provider query, is rethrown unchecked to the
            // caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the new rowid after an insert, the number of rows changed after an update, or 0 when
     * the stored text already matches. It issues ten provider queries per contact, one for each
     * kind of data.
     */
    public long indexContact(long contactId) {
        ContentResolver resolver = mHelperContext.getContentResolver();
        String nameKeywords = getNameKeyWords(contactId, resolver);
        String phoneKeywords = getPhoneKeyWords(contactId, resolver);
        String emailKeywords = getEmailKeyWords(contactId, resolver);
        String addressKeywords = getAddressKeyWords(contactId, resolver);
        String nicknameKeywords = getNicknameKeywords(contactId, resolver);
        String websiteKeywords = getWebsiteKeywords(contactId, resolver);
        String orgKeywords = getOrgKeyWords(contactId, resolver);
        String relationKeywords = getRelationKeywords(contactId, resolver);
        String noteKeywords = getNoteKeywords(contactId, resolver);
        String imKeywords = getIMKeyWords(contactId, resolver);

        ContentValues initialValues = new ContentValues();

        // put id
        initialValues.put(COL_ID, String.valueOf(contactId));

        // put name
        initialValues.put(COL_NAME, nameKeywords);

        StringBuilder builder = new StringBuilder();
        builder.append(nameKeywords);
        if (!TextUtils.isEmpty(phoneKeywords)) {
            builder.append("%");
            builder.append(phoneKeywords);
        }
        if (!TextUtils.isEmpty(addressKeywords)) {
            builder.append("%");
            builder.append(addressKeywords);
        }
        if (!TextUtils.isEmpty(emailKeywords)) {
            builder.append("%");
            builder.append(emailKeywords);
        }
        if (!TextUtils.isEmpty(nicknameKeywords)) {
            builder.append("%");
            builder.append(nicknameKeywords);
        }
        if (!TextUtils.isEmpty(websiteKeywords)) {
            builder.append("%");
            builder.append(websiteKeywords);
        }
        if (!TextUtils.isEmpty(orgKeywords)) {
            builder.append("%");
            builder.append(orgKeywords);
        }
        if (!TextUtils.isEmpty(relationKeywords)) {
            builder.append("%");
            builder.append(relationKeywords);
        }

        if (!TextUtils.isEmpty(noteKeywords)) {
            builder.append("%");
            builder.append(noteKeywords);
        }

        if (!TextUtils.isEmpty(imKeywords)) {
            builder.append("%");
            builder.append(imKeywords);
        }
        initialValues.put(COL_CONTENT, builder.toString());
        // Only this accent-stripped copy is searched by find and compared in the change check
        // below.
        initialValues.put(COL_NORMAL_CONTENT, CETUtil.removeAccent(builder.toString()));

        // A contact with no row is inserted. Otherwise the row is rewritten only when
        // its accent-stripped text has changed.
        if (!checkExists(contactId)) {
            // insertOrThrow raises SQLException on failure instead of returning -1.
            return this.getWritableDatabase().insertOrThrow(
                    SEARCH_TABLE, "", initialValues);
        } else {
            // findNormalContent returns "" when it finds no row, and TextUtils.equals treats two
            // nulls as equal.
            if (!TextUtils.equals(findNormalContent(contactId), CETUtil.removeAccent(builder.toString()))) {
                return this.getWritableDatabase().update(SEARCH_TABLE, initialValues, COL_ID + " = ?", new String[]{contactId + ""});
            }
        }

        return 0;
    }

    /**
     * A null where clause deletes every row in the index.
     */
    public void clear() {
        this.getWritableDatabase().delete(SEARCH_TABLE, null, null);
    }

    /**
     * Reads only the first IM row and returns the protocol label from CETUtil.getProtocolType, a
     * space, then the address. Any exception, including one from a null cursor, yields "".
     */
    private String getIMKeyWords(long contactId, ContentResolver resolver) {

        String[] whereParameters = {String.valueOf(contactId), Im.CONTENT_ITEM_TYPE};

        final Cursor imCursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{Im.DATA, Im.CUSTOM_PROTOCOL, Im.PROTOCOL},
                ContactsContract.Data.CONTACT_ID + " = ? AND "
                        + ContactsContract.Data.MIMETYPE + " = ?", whereParameters, null);

        StringBuilder builder = new StringBuilder();
        try {
            if (imCursor.moveToFirst()) {
                String imData = imCursor.getString(imCursor.getColumnIndex(Im.DATA));
                String imTypeExtra = imCursor.getString(imCursor.getColumnIndex(Im.CUSTOM_PROTOCOL));
                int imTypeCode = imCursor.getInt(imCursor.getColumnIndex(Im.PROTOCOL));
                if (!TextUtils.isEmpty(imData)) {
                    builder.append(CETUtil.getProtocolType(mHelperContext, imTypeCode, imTypeExtra));
                    builder.append(" ");
                    builder.append(imData);
                }
            }
            imCursor.close();
            return builder.toString();
        } catch (
                Exception e) {
            return "";
        }
    }


    /**
     * Each contact is indexed inside its own try, so one failing contact is printed and skipped
     * while the rest still get indexed.
     */
    private void loadContacts(ArrayList<Integer> list) {
        for (int i : list) {
            try {
                long id = indexContact(i);
                // The logged number is indexContact's result (a rowid, an update count or 0), not
                // the contact id.
                Log.printLog("indexing id " + id);
                if (id < 0) {
                    Log.printLog("Insert failed !!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a Cursor over row(s) that match query.
     *
     * @param query The string to search for
     * @return Cursor over all rows that match
     */
    public Cursor find(String query) {
        // For example, the query `an "bo` loses its quote and becomes the MATCH text `"an*"
        // "bo*"`. FTS4 joins the terms with AND, so a row must hold words starting with both.
        // Input that is empty or only quotes leaves an empty MATCH string.
        query = CETUtil.removeAccent(query);
        // Each word is quoted so FTS4 reads it as a plain term, and a trailing * inside the quotes
        // makes it match tokens that begin with that word.
        StringBuilder match = new StringBuilder();
        // Removing double quotes first keeps a typed quote from breaking the quoting added below.
        for (String term : query.replace("\"", " ").trim().split("\\s+")) {
            if (!term.isEmpty()) {
                match.append('"').append(term).append("*\" ");
            }
        }
        String[] selectionArgs = new String[]{match.toString().trim()};
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(SEARCH_TABLE);
        // Returns the open cursor with columns ID, name and content; the caller must close it.
        Cursor cursor = builder.query(this.getReadableDatabase(),
                new String[]{COL_ID, COL_NAME, COL_CONTENT},
                COL_NORMAL_CONTENT + " MATCH  ?",
                selectionArgs, null, null, null);
        return cursor;
    }


    /**
     * Deletes by int id with no result; delete(long) does the same and returns the row count.
     */
    public void clear(int contactId) {
        String[] selectionArgs = new String[]{String.valueOf(contactId)};
        this.getWritableDatabase().delete(SEARCH_TABLE,
                COL_ID + " =  ?",
                selectionArgs);
    }

    /**
     * Lists every indexed contact id; getInt converts each stored decimal string to an int.
     */
    public ArrayList<Integer> getIndexedIds() {
        ArrayList<Integer> list = new ArrayList<>();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(SEARCH_TABLE);
        Cursor cursor = builder.query(this.getReadableDatabase(),
                new String[]{COL_ID}, null,
                null, null, null, null);

        while (cursor.moveToNext()) {
            list.add(cursor.getInt(cursor.getColumnIndex(COL_ID)));
        }
        cursor.close();
        return list;
    }

    /**
     * Returns "" when the contact has no row; indexContact relies on this for its change check.
     */
    public String findNormalContent(long contactId) {
        String data = "";
        String[] selectionArgs = new String[]{String.valueOf(contactId)};
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(SEARCH_TABLE);
        Cursor cursor = builder.query(this.getReadableDatabase(),
                new String[]{COL_NORMAL_CONTENT},
                COL_ID + " =  ?",
                selectionArgs, null, null, null);
        if (cursor.moveToNext()) {
            data = cursor.getString(cursor.getColumnIndex(COL_NORMAL_CONTENT));
        }
        cursor.close();
        return data;
    }

    /**
     * True when at least one row holds this id; indexContact uses it to choose between insert and
     * update.
     */
    public boolean checkExists(long contactId) {
        String[] selectionArgs = new String[]{String.valueOf(contactId)};
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(SEARCH_TABLE);
        Cursor cursor = builder.query(this.getReadableDatabase(),
                new String[]{COL_ID},
                COL_ID + " = ?",
                selectionArgs, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Returns how many rows were deleted for the id, 0 when none matched.
     */
    public int delete(long contactId) {
        String[] whereArgs = new String[]{String.valueOf(contactId)};
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(SEARCH_TABLE);
        return this.getWritableDatabase().delete(SEARCH_TABLE,
                COL_ID + " = ?",
                whereArgs);
    }


    /**
     * Each pass overwrites noteData, so only the last note row is kept; a null note becomes "".
     */
    private String getNoteKeywords(long contactId, ContentResolver resolver) {
        final String[] noteWhereParams = new String[]{String.valueOf(contactId),
                Note.CONTENT_ITEM_TYPE};
        final Cursor noteCursor = resolver.query(Data.CONTENT_URI,
                new String[]{Note.NOTE},
                Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", noteWhereParams, null);

        String noteData = "";
        if (noteCursor.getCount() > 0) {
            while (noteCursor.moveToNext()) {
                noteData = noteCursor.getString(noteCursor.getColumnIndex(Note.NOTE));
            }
        }
        noteCursor.close();
        if (noteData == null)
            return "";
        return noteData;
    }

    /**
     * Each relation name is followed by ";". StringBuilder writes "null" for a null value, and the
     * final replace strips every occurrence of that word from the whole string.
     */
    private String getRelationKeywords(long contactId, ContentResolver resolver) {
        final String[] relationshipWhereParams = new String[]{String.valueOf(contactId),
                ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE};
        final Cursor relationshipCursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                null, ContactsContract.Data.CONTACT_ID + "=? AND "
                        + ContactsContract.Data.MIMETYPE + "=?", relationshipWhereParams,
                null);

        StringBuilder builder = new StringBuilder();
        if (relationshipCursor.getCount() > 0) {
            while (relationshipCursor.moveToNext()) {
                String relation = relationshipCursor.getString(relationshipCursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Relation.DATA));
                builder.append(relation);
                builder.append(";");
            }
        }
        relationshipCursor.close();
        return builder.toString().replace("null", "");
    }

    /**
     * Uses only the first organization row: company, a space, then title. For example, a null
     * company with title "CEO" gives "null CEO", which becomes " CEO".
     */
    private String getOrgKeyWords(long contactId, ContentResolver resolver) {
        final String[] organizationWhereParams = new String[]{String.valueOf(contactId),
                Organization.CONTENT_ITEM_TYPE};
        final Cursor organizationCursor = resolver.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE
                        + "=?", organizationWhereParams, null);

        StringBuilder builder = new StringBuilder();
        if (organizationCursor.moveToNext()) {
            final String company = organizationCursor.getString(organizationCursor
                    .getColumnIndex(Organization.COMPANY));
            final String title = organizationCursor.getString(organizationCursor
                    .getColumnIndex(Organization.TITLE));
            builder.append(company);
            builder.append(" ");
            builder.append(title);
        }
        organizationCursor.close();
        return builder.toString().replace("null", "");
    }

    /**
     * Every website URL is followed by ";"; null URLs leave only the ";".
     */
    private String getWebsiteKeywords(long contactId, ContentResolver resolver) {
        final String[] websiteWhereParams = new String[]{
                String.valueOf(contactId),
                Website.CONTENT_ITEM_TYPE};
        final Cursor websiteCursor = resolver.query(Data.CONTENT_URI,
                null, Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                websiteWhereParams, null);

        StringBuilder builder = new StringBuilder();
        if (websiteCursor.getCount() > 0) {
            while (websiteCursor.moveToNext()) {
                String website = websiteCursor.getString(websiteCursor.getColumnIndex(Website.URL));
                builder.append(website);
                builder.append(";");
            }
        }
        websiteCursor.close();
        return builder.toString().replace("null", "");
    }

    /**
     * Each pass overwrites the value, so only the last nickname row is kept; null or empty gives
     * "".
     */
    private String getNicknameKeywords(long contactId, ContentResolver resolver) {
        String nickname = "";
        final String[] nicknameWhereParams = new String[]{
                String.valueOf(contactId),
                Nickname.CONTENT_ITEM_TYPE};
        final Cursor nicknameCursor = resolver.query(Data.CONTENT_URI,
                null, Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                nicknameWhereParams, null);

        if (nicknameCursor.getCount() > 0) {
            while (nicknameCursor.moveToNext()) {
                nickname = nicknameCursor.getString(nicknameCursor.getColumnIndex(Nickname.NAME));
            }
        }

        nicknameCursor.close();
        if (TextUtils.isEmpty(nickname))
            return "";

        return nickname;
    }

    @NonNull
    private String getAddressKeyWords(long contactId, ContentResolver resolver) {
        String address;
        final String[] postalWhereParams = new String[]{String.valueOf(contactId),
                StructuredPostal.CONTENT_ITEM_TYPE};
        final Cursor postalCursor = resolver.query(Data.CONTENT_URI, null, Data.CONTACT_ID
                + "=? AND " + Data.MIMETYPE + "=?", postalWhereParams, null);

        StringBuilder builder = new StringBuilder();
        if (postalCursor.getCount() > 0) {
            while (postalCursor.moveToNext()) {
                final String poBox = postalCursor.getString(postalCursor
                        .getColumnIndex(StructuredPostal.POBOX));
                final String postalStreet = postalCursor.getString(postalCursor.
                        getColumnIndex(StructuredPostal.STREET));
                final String city = postalCursor.getString(postalCursor.getColumnIndex
                        (StructuredPostal.CITY));
                final String region = postalCursor.getString(postalCursor.getColumnIndex
                        (StructuredPostal.REGION));
                final String postalCode = postalCursor.getString(postalCursor
                        .getColumnIndex(StructuredPostal.POSTCODE));
                final String country = postalCursor.getString(postalCursor.getColumnIndex
                        (StructuredPostal.COUNTRY));
                builder.append(poBox);
                builder.append(" ");
                builder.append(postalStreet);
                builder.append(" ");
                builder.append(city);
                builder.append(" ");
                builder.append(region);
                builder.append(" ");
                builder.append(postalCode);
                builder.append(" ");
                builder.append(country);
            }
        }
        postalCursor.close();

        address = builder.toString();
        return address.replace("null", "");
    }

    // get keyword from contactId
    private String getEmailKeyWords(long contactId, ContentResolver resolver) {

        StringBuilder stringBuilder = new StringBuilder();

        // Email.CONTENT_URI holds only email rows, so filtering by contact id is enough here, with
        // no MIME type check.
        final Cursor emailCursor = resolver.query(CommonDataKinds.Email.CONTENT_URI,
                null,
                CommonDataKinds.Email.CONTACT_ID + " = ?",
                new String[]{String.valueOf(contactId)},
                null);

        if (emailCursor.getCount() > 0) {
            while (emailCursor.moveToNext()) {
                String email = emailCursor.getString(emailCursor.getColumnIndex(CommonDataKinds.Email.DATA));
                stringBuilder.append(email);
                stringBuilder.append(";");
            }
        }
        emailCursor.close();
        return stringBuilder.toString().replace("null", "");
    }

    /**
     * Each number is reduced to digits and followed by ";". A leading "+84" or "84" becomes "0",
     * so "+84 912 345" gives "0912345" and "84912" gives "0912". The "+84" case runs first, and
     * its result starts with "0", so the second check does not rewrite it again.
     */
    private String getPhoneKeyWords(long rawId, ContentResolver resolver) {
        String phone;
        StringBuilder stringBuilder = new StringBuilder();
        Cursor pCur = resolver.query(CommonDataKinds.Phone.CONTENT_URI, null,
                CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{String.valueOf(rawId)}, null);
        if (pCur.getCount() > 0) {
            while (pCur.moveToNext()) {
                phone = pCur.getString(pCur.
                        getColumnIndex(CommonDataKinds.Phone.NUMBER));
                if (phone.startsWith("+84")) {
                    phone = "0" + phone.substring(3);
                }
                if (phone.startsWith("84")) {
                    phone = phone.substring(2);
                    phone = "0" + phone;
                }
                phone = phone.replaceAll("[^0-9]", "");
                stringBuilder.append(phone.trim());
                stringBuilder.append(";");
            }
        }
        pCur.close();
        phone = stringBuilder.toString().replace("null", "");
        return phone;
    }

    /**
     * Takes the display name of the first structured-name row only; a contact without one gives
     * "".
     */
    private String getNameKeyWords(long rawId, ContentResolver resolver) {
        StringBuilder builder = new StringBuilder();
        // Here's how to get their name details:
        final String[] structuredNameParams = new String[]{String.valueOf(rawId),
                StructuredName.CONTENT_ITEM_TYPE};
        final Cursor structuredNameCursor = resolver.query(Data.CONTENT_URI, null,
                Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?", structuredNameParams,
                null);
        if (structuredNameCursor.moveToFirst()) {
            builder.append(structuredNameCursor.getString(
                    structuredNameCursor.getColumnIndex(StructuredName.DISPLAY_NAME)));
        }
        structuredNameCursor.close();
        return builder.toString().replace("null", "");
    }


    /**
     * Drops and recreates the empty table; rows return only when loadData or indexContact runs
     * again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS " + SEARCH_TABLE);
        onCreate(database);
    }
}
