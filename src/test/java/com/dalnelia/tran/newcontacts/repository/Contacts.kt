/*
 * Helpers shared by the repository and screen tests. setUp registers ContactsProvider under the
 * contacts authority in Robolectric. rawContact, row and named insert through the content resolver
 * and return the id taken from the returned URI, so setUp must run first. value unwraps a
 * ResultAp, and values builds ContentValues from pairs.
 */
package com.dalnelia.tran.newcontacts.repository

import android.content.ContentValues
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.test.core.app.ApplicationProvider
import com.android.providers.contacts.ContactsProvider
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import org.robolectric.Robolectric

/** The contacts-provider stand-in, and rows written straight into it as another app (or the sync) would. */
object Contacts {
    /**
     * A getter, so every read returns the current test's application context.
     */
    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun setUp(): Context {
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        return context
    }

    /**
     * The new row's id is the last path segment of the URI the insert returns; a null URI fails
     * the test at !!.
     */
    fun rawContact(vararg values: Pair<String, Any?>): Long =
        context.contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, values(*values))!!.lastPathSegment!!.toLong()

    /**
     * The caller's pairs are put after raw_contact_id and mimetype, so a caller pair with the same
     * key replaces them.
     */
    fun row(rawId: Long, mime: String, vararg values: Pair<String, Any?>): Long =
        context.contentResolver.insert(ContactsContract.Data.CONTENT_URI,
            values("raw_contact_id" to rawId, "mimetype" to mime, *values))!!.lastPathSegment!!.toLong()

    /**
     * Writes the name row as named contacts look when another app stores them: data1 is "given
     * family", with the parts in data2 and data3.
     */
    fun named(given: String, family: String, vararg raw: Pair<String, Any?>): Long = rawContact(*raw).also {
        row(it, StructuredName.CONTENT_ITEM_TYPE, "data1" to "$given $family", "data2" to given, "data3" to family)
    }

    /** The value of a success; a failure fails the test with its error. */
    fun <T> ResultAp<T, Exception>.value(): T = when (this) {
        is MySuccess -> value
        is MyError -> throw AssertionError(error)
    }

    /**
     * Every value other than null and byte arrays is stored as its string, so Phone.TYPE_MOBILE
     * becomes "2"; byte arrays stay blobs.
     */
    fun values(vararg values: Pair<String, Any?>) = ContentValues().apply {
        values.forEach { (k, v) ->
            when (v) {
                null -> putNull(k)
                is ByteArray -> put(k, v)
                else -> put(k, v.toString())
            }
        }
    }
}
