/*
 * Maps a vCard's IMPP properties to Im rows for the contacts provider and gives each one a hash id
 * built from its address and type code. readIMPP takes the row's label from the X-ABLabel that
 * shares the IMPP's group. It also puts the X-SERVICE-TYPE parameter in as a custom protocol.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract
import android.text.TextUtils
import com.dalnelia.tran.newcontacts.util.Util
import ezvcard.VCard
import ezvcard.parameter.ImppType
import ezvcard.property.Impp

fun VCard.readIMMPs(): MutableList<ContentValues> {
    val contentValuesList = mutableListOf<ContentValues>()
    this.impps.forEach {
       contentValuesList.add(it.readIMPP(this))
    }
    return contentValuesList
}

fun VCard.getListImmpHashId(): List<Pair<String, Impp>> {
    return this.impps.map {
        val immp = it
        Pair(immp.getHashId(), immp)
    }
}

fun Impp.getHashId(): String {
    return Util.generateHashId(this.uri?.schemeSpecificPart, this.types.toIMType().toString(), null)
}
/**
 * Only the first type counts, compared in lower case: HOME → 1, WORK → 2, OTHER → 3, and anything
 * else or no type → 0. These match the Im codes TYPE_HOME, TYPE_WORK, TYPE_OTHER and TYPE_CUSTOM.
 */
fun List<ImppType>.toIMType(): Int {
    val typeValues = this.map { it.value }
    return if(typeValues.isNotEmpty()) {
        when{
            TextUtils.equals(typeValues[0].lowercase(), "home") -> 1
            TextUtils.equals(typeValues[0].lowercase(), "work") -> 2
            TextUtils.equals(typeValues[0].lowercase(), "other") -> 3
            else -> 0
        }
    }else{
        0
    }
}
fun Impp.readIMPP(vCard: VCard): ContentValues {
    val labels = vCard.getExtendedProperties("X-ABLabel")
    val type =  this.getParameter("X-SERVICE-TYPE")
    val impp = this.uri.schemeSpecificPart
    val immpId = this.group
    Util.verboseLog(immpId)
    // TextUtils.equals treats two nulls as equal, so an IMPP without a group takes the first label
    // that also has no group.
    val story = labels.firstOrNull {
        TextUtils.equals(it.group,immpId)
    }?.value
    val contentValues = ContentValues()
    Util.putNoneNull(contentValues, ContactsContract.CommonDataKinds.Im.DATA, impp)
    // -1 is Im.PROTOCOL_CUSTOM, which makes the provider read the service name from
    // CUSTOM_PROTOCOL.
    contentValues.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, -1)
    contentValues.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, type)
    contentValues.put(ContactsContract.CommonDataKinds.Im.TYPE, this.types.toIMType())
    Util.putNoneNull(contentValues, ContactsContract.CommonDataKinds.Im.LABEL, story)
    Util.putNoneNull(contentValues, ContactsContract.CommonDataKinds.Im.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
    return contentValues
}
