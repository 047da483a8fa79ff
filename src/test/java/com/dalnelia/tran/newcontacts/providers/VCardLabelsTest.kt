/*
 * Round-trips one raw contact between the platform's ContactsProvider and vCard text. Rows
 * inserted through the resolver become a card through generateVCF. The card is checked for its
 * phonetic-name, related-name, labelled-date, birthday and UID lines. Ezvcard parses it back, and
 * readName, readRelations and readEvents must return the same values. A final card whose related
 * names have no group shows that those are read too.
 */
package com.dalnelia.tran.newcontacts.providers

import android.content.ContentValues
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.test.core.app.ApplicationProvider
import com.android.providers.contacts.ContactsProvider
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.extvcard.readEvents
import com.dalnelia.tran.newcontacts.extvcard.readName
import com.dalnelia.tran.newcontacts.extvcard.readRelations
import ezvcard.Ezvcard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VCardLabelsTest {
    @Test
    fun labelsPhoneticNamesRelationsAndDatesSurviveARoundTrip() {
        // Registers the platform provider under the contacts authority, so the inserts below reach
        // a real provider.
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val resolver = context.contentResolver
        // An empty raw contact; its id is the last segment of the returned URI.
        val rawId = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues())!!.lastPathSegment!!.toLong()
        // Every value is stored as text, so the integer type constants go in as strings.
        fun row(mime: String, vararg values: Pair<String, Any>) = resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("raw_contact_id", rawId); put("mimetype", mime)
            values.forEach { (k, v) -> put(k, v.toString()) }
        })
        // data2 and data3 are the given and family names; data7 and data9 are their phonetic
        // forms.
        row(StructuredName.CONTENT_ITEM_TYPE, "data1" to "Anna Berg", "data2" to "Anna", "data3" to "Berg", "data7" to "AH-na", "data9" to "BERG")
        // data2 is the type column; the father type must come out as a labelled related name.
        row(Relation.CONTENT_ITEM_TYPE, "data1" to "Carl", "data2" to Relation.TYPE_FATHER)
        // The anniversary has a year; the birthday below has none and uses the leading-dash form.
        row(Event.CONTENT_ITEM_TYPE, "data1" to "2010-06-01", "data2" to Event.TYPE_ANNIVERSARY)
        row(Event.CONTENT_ITEM_TYPE, "data1" to "--05-17", "data2" to Event.TYPE_BIRTHDAY)

        // uuid-1 must come out as the card's UID.
        val text = (generateVCF(ContactProviderRepo(context), rawId, "uuid-1") as MySuccess).value
        // Exact lines the card must contain; each failure message shows the whole card.
        listOf("X-PHONETIC-FIRST-NAME:AH-na", "X-PHONETIC-LAST-NAME:BERG", "X-ABRELATEDNAMES:Carl",
            "X-ABLabel:_\$!<Father>!\$_", "X-ABDATE:2010-06-01", "X-ABLabel:_\$!<Anniversary>!\$_", "BDAY:--05-17", "UID:uuid-1")
            .forEach { assertTrue("$it in\n$text", text.contains(it)) }

        val card = Ezvcard.parse(text).first()
        val name = card.readName()
        assertEquals("AH-na", name.getAsString(StructuredName.PHONETIC_GIVEN_NAME))
        assertEquals("BERG", name.getAsString(StructuredName.PHONETIC_FAMILY_NAME))
        // Each pair's second part holds the values, and single fails unless exactly one relation
        // is read.
        val relation = card.readRelations().single().second
        assertEquals("Carl", relation.getAsString(Relation.NAME))
        // The father type comes back as the plain label text.
        assertEquals("Father", relation.getAsString(Relation.LABEL))
        // The anniversary keeps its labelled form while the birthday comes back as plain Birthday,
        // in the card's order.
        assertEquals(listOf("2010-06-01" to "_\$!<Anniversary>!\$_", "--05-17" to "Birthday"), card.readEvents())

        // Names without a group: one with a TYPE, one with none. Both are read.
        val plain = Ezvcard.parse("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann\r\nX-ABRELATEDNAMES;TYPE=friend:Dan\r\nX-ABRELATEDNAMES:Eve\r\nEND:VCARD\r\n").first()
        // Both names are read in the card's order, whether or not a TYPE is present.
        assertEquals(listOf("Dan", "Eve"), plain.readRelations().map { it.second.getAsString(Relation.NAME) })
    }
}
