/*
 * Turns ez-vcard Address properties into ContentValues for the provider's StructuredPostal data
 * kind. Each row is paired with a hash ID built from its formatted text and type. readAddress does
 * all the work. The two VCard extensions call it once per address and keep only the values or only
 * the hashes, in card order. AddressExt's update path relies on that: it diffs the hash list
 * against stored hashes and inserts the matching values.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds
import android.text.TextUtils

import com.dalnelia.tran.newcontacts.util.Util

import ezvcard.VCard
import ezvcard.property.Address

import java.util.Locale

fun VCard.readAddresses(): List<ContentValues> {
    return addresses.map { address ->
        val cv = address.readAddress(this)
        cv.second
    }
}

/**
 * Each address gives one entry, so duplicate addresses give duplicate hashes.
 */
fun VCard.readAddressesHashset(): List<String> {
    return addresses.map {  address ->
        val cv = address.readAddress(this)
        cv.first
    }
}

fun Address.readAddress(vCard: VCard): Pair<String, ContentValues> {
    // A custom label belongs to an address when they share a property group, for example item1.ADR
    // with item1.X-ABLabel. TextUtils.equals treats two nulls as equal, so an address with no
    // group takes the first label that also has no group.
    val extendedPropertyLabels = vCard.getExtendedProperties("X-ABLabel")
    //region address parts
    val streetName = Util.replaceNull(this.streetAddress)
    val country = Util.replaceNull(this.country)
    val locality = Util.replaceNull(this.locality)
    val postCode = Util.replaceNull(this.postalCode)
    val region = Util.replaceNull(this.region)
    //endregion

    val addressTypes = types?.map {
        it.value
    }?: listOf()
    //region get group
    val xablabel = extendedPropertyLabels.find {
        TextUtils.equals(it.group, this.group)
    }
    var _addressLabel = xablabel?.value
    _addressLabel?.let {
        _addressLabel = Util.cleanTxt(it)
    }
    //endregion

    //region Address type
    var addrType: Int = CommonDataKinds.StructuredPostal.TYPE_CUSTOM
    // Only the first type counts, and it is compared case-insensitively. For example, [WORK, HOME]
    // becomes TYPE_WORK. A missing type or any other value stays TYPE_CUSTOM.
    if (!addressTypes.isEmpty()) {
        val addrType_ =  addressTypes.first()
        if (TextUtils.equals(addrType_.lowercase(Locale.getDefault()), "home")){
            addrType =  CommonDataKinds.StructuredPostal.TYPE_HOME
        }
        else if (TextUtils.equals(addrType_.lowercase(Locale.getDefault()), "work")) {
            addrType = CommonDataKinds.StructuredPostal.TYPE_WORK
        }
        else if (TextUtils.equals(addrType_.lowercase(Locale.getDefault()), "other")){
            addrType = CommonDataKinds.StructuredPostal.TYPE_OTHER
        }
    }
    //endregion
    val contentValues = ContentValues()
    contentValues.put(
        CommonDataKinds.StructuredPostal.MIMETYPE,
        CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
    )
    Util.putNoneNull(contentValues,CommonDataKinds.StructuredPostal.STREET, streetName)
    Util.putNoneNull(contentValues,CommonDataKinds.StructuredPostal.CITY, locality)
    Util.putNoneNull(contentValues,CommonDataKinds.StructuredPostal.COUNTRY, country)
    Util.putNoneNull(contentValues,CommonDataKinds.StructuredPostal.POSTCODE, postCode)
    Util.putNoneNull(contentValues,CommonDataKinds.StructuredPostal.REGION, region)
    // TYPE is always written, while the text fields go through putNoneNull.
    contentValues.put(
        CommonDataKinds.StructuredPostal.TYPE, addrType)
    Util.putNoneNull(contentValues,CommonDataKinds.StructuredPostal.LABEL, _addressLabel)
    // Formatted as street, locality, comma, region, postcode, country. For example, "1 Main St",
    // "Springfield", "IL", "62701", "US" gives "1 Main St Springfield, IL 62701 US".
    val fullAddress = "$streetName $locality, $region $postCode $country"
    Util.putNoneNull(contentValues,CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, fullAddress)
    // The hash takes only the formatted text and the type number. A change to the label alone
    // produces the same inputs, so updateAddress leaves that row as it is. A change of type gives
    // a new hash, so the row is deleted and inserted again.
    return Util.generateHashId(fullAddress, addrType.toString(),
        null) to contentValues
}
