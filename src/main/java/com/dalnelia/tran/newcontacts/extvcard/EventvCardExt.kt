/*
 * Turns a parsed vCard's dates into (date, label) pairs and then into Event rows for the contacts
 * provider. readEvents collects grouped X-ABDATE dates with their X-ABLABEL labels and adds the
 * birthday. readEvent maps each pair to ContentValues keyed by a hash id.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract
import com.dalnelia.tran.newcontacts.util.Util
import ezvcard.VCard

fun VCard.readEvents(): List<Pair<String, String?>> {
    // A year-less birthday (--MM-dd) is not parsed as a date and stays a raw BDAY property.
    val birth = this.birthday?.date?.let { Util.simpleEventFormat(it) } ?: getExtendedProperty("BDAY")?.value
    val native = getExtendedProperties("X-ABDATE").map {
        // The key is the property group, or the first TYPE parameter when the date has no group;
        // first() throws if an ungrouped date has no TYPE parameter.
        Pair(it.group ?: it.getParameters("TYPE").first(), it.value)
    }
    // The extra (OTHER, OTHER) entry gives a date keyed OTHER the label OTHER. Dates come before
    // labels in the combined list, so index 0 is the date, e.g. item1 → [1990-05-01, Anniversary];
    // a group with three or more entries keeps only its first two.
    val nativeGroup = getExtendedProperties("X-ABLABEL").map { Pair(it.group, it.value) } +
            Pair("OTHER", "OTHER")
    // Dates and labels sharing a group are paired as (date, label)
    val nativeEvent = (native + nativeGroup).groupBy ({it.first},{ it.second})
        .values
        .filter { it.size > 1 }
        .map { Pair(it[0], it[1]) }
    return if(birth.isNullOrEmpty()) nativeEvent else nativeEvent + Pair(birth, "Birthday")
}

fun Pair<String, String?>.readEvent(): Pair<String,  ContentValues> {
    val eventDate = first
    val eventType = second
    val contentValues = ContentValues()
    Util.putNoneNull(contentValues, ContactsContract.CommonDataKinds.Event.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)

    Util.putNoneNull(contentValues, ContactsContract.CommonDataKinds.Event.START_DATE, eventDate)
    contentValues.put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM)
    Util.putNoneNull(contentValues, ContactsContract.CommonDataKinds.Event.LABEL, eventType?.let { Util.cleanTxt(it) })
    // The hash uses only the date and TYPE_CUSTOM, so two events with the same date and different
    // labels get the same hash id.
    return Pair(Util.generateHashId(eventDate, ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM.toString(), null), contentValues)
}
