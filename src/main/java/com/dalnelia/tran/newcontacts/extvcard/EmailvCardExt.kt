/*
 * Converts ez-vcard Email properties into Android contacts Email data rows. extractInfo turns one
 * email, plus the card's X-ABLabel properties, into an address, a provider type constant and an
 * optional label. putToContentValues writes that triple into ContentValues, and hashId reduces it
 * to the id that EmailExt compares with stored rows. readEmail and readEmailHashId apply these
 * steps across all emails on a card.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract
import android.text.TextUtils
import com.dalnelia.tran.newcontacts.util.Util
import ezvcard.VCard
import ezvcard.property.Email
import ezvcard.property.RawProperty

fun VCard.readEmail(): ArrayList<ContentValues> {
    val array = arrayListOf<ContentValues>()
    for (item in this.emails) {
        array.add(item.putToContentValues(this))
    }

    return array
}

/**
 * The label comes from the first X-ABLabel in the same vCard group as the email. TextUtils.equals
 * treats two null groups as equal, so an ungrouped email takes the first ungrouped label.
 */
fun Email.extractInfo(listXABLabel: List<RawProperty>): Triple<String, Int, String?> {
    val value = this.value
    val type = this.types.map { it.value }
    val label = listXABLabel.firstOrNull {
        TextUtils.equals(it.group, this.group)
    }?.value?.let { Util.cleanTxt(it) }

    // Only the first TYPE value is checked, ignoring case. Example: types [pref, internet] with
    // label "My School" give TYPE_CUSTOM with "School". A pref type with any other label falls
    // through to the label branches.
    if (type.isNotEmpty())
        when {
            TextUtils.equals(type.first().lowercase(), "home") -> {
                return Triple(value, ContactsContract.CommonDataKinds.Email.TYPE_HOME, null)
            }
            TextUtils.equals(type.first().lowercase(), "work") -> {
                return Triple(value, ContactsContract.CommonDataKinds.Email.TYPE_WORK, null)
            }
            TextUtils.equals(type.first().lowercase(), "cell") -> {
                return Triple(value, ContactsContract.CommonDataKinds.Email.TYPE_MOBILE, null)
            }
            TextUtils.equals(type.first().lowercase(), "pref") && label?.lowercase()
                ?.contains("school") == true -> {
                return Triple(
                    value,
                    ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM,
                    "School"
                )
            }
            TextUtils.equals(type.first().lowercase(), "other") -> {
                return Triple(
                    value,
                    ContactsContract.CommonDataKinds.Email.TYPE_OTHER,
                    null
                )
            }
            // Example: type internet with label "Personal" gives TYPE_CUSTOM and "Personal"; with
            // no label it gives TYPE_CUSTOM and null.
            label != null && label.isNotEmpty() -> {
                return Triple(
                    value,
                    ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM,
                    label
                )
            }
            else -> {
                return Triple(value, ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM, null)
            }
        }

    // With no TYPE parameter the label in the email's group is kept, as makeEmail writes it.
    return Triple(value, ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM, label?.takeIf { it.isNotEmpty() })
}

/**
 * The hash is built from the address and the type number only, and the label is passed as null.
 * Emails that differ only in custom label therefore give the same inputs, and updateEmail treats
 * them as unchanged.
 */
fun Email.hashId(vCard: VCard): String {
    val mailLabel = vCard.getExtendedProperties("X-ABLabel")
    val value = extractInfo(mailLabel)
    return Util.generateHashId(
        value.first, value.second.toString(), null
    )
}

fun VCard.readEmailHashId(): List<Pair<String, Email>> {
    val hashIds = this.emails.map { Pair(it.hashId(this), it) }
    return hashIds
}

fun Email.putToContentValues(vCard: VCard): ContentValues {
    val contentValues = ContentValues()

    val mailLabel = vCard.getExtendedProperties("X-ABLabel")
    val value = extractInfo(mailLabel)
    Util.putNoneNull(
        contentValues, ContactsContract.CommonDataKinds.Email.ADDRESS,
        value.first
    )
    // DATA2 and DATA3 are the Email type and label columns. The type is an Int and is always put,
    // while the address, label and mime type go through Util.putNoneNull.
    contentValues.put(
        ContactsContract.Data.DATA2,
        value.second
    )
    Util.putNoneNull(
        contentValues, ContactsContract.Data.DATA3,
        value.third
    )
    Util.putNoneNull(
        contentValues, ContactsContract.Data.MIMETYPE,
        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
    )
    return contentValues
}
