/*
 * Builds vCard text for Android contacts and contact groups. generateVCF reads every Data row of
 * one raw contact and groups the rows by mimetype. It then passes each group to a make* extension,
 * and each extension adds properties to one shared VCard. The card is written as vCard 3.0 with
 * the custom X- scribes registered. generateGroupVCF reads a group's title and members and writes
 * a group card. Each entry point returns its text as MySuccess, and any exception is returned as
 * MyError.
 */
package com.dalnelia.tran.newcontacts.providers

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.ContactsContract

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.SomethingWhenWrong
import com.dalnelia.tran.newcontacts.base_fp.then2
import com.dalnelia.tran.newcontacts.util.Util
import com.dalnelia.tran.newcontacts.util.labels.XABDate
import com.dalnelia.tran.newcontacts.util.labels.XABDateScribe
import com.dalnelia.tran.newcontacts.util.labels.XABLabel
import com.dalnelia.tran.newcontacts.util.labels.XABLabelScribe
import com.dalnelia.tran.newcontacts.util.labels.XABRELATEDNAMES
import com.dalnelia.tran.newcontacts.util.labels.XABRELATEDNAMESScribe
import com.dalnelia.tran.newcontacts.util.labels.XPhoneticFirstName
import com.dalnelia.tran.newcontacts.util.labels.XPhoneticFristNameScribe
import com.dalnelia.tran.newcontacts.util.labels.XPhoneticLastName
import com.dalnelia.tran.newcontacts.util.labels.XPhoneticLastNameScribe

import ezvcard.Ezvcard
import ezvcard.VCard
import ezvcard.VCardVersion
import ezvcard.parameter.AddressType
import ezvcard.parameter.EmailType
import ezvcard.parameter.ImageType
import ezvcard.parameter.ImppType
import ezvcard.parameter.TelephoneType
import ezvcard.property.Address
import ezvcard.property.Birthday
import ezvcard.property.Email
import ezvcard.property.Impp
import ezvcard.property.Nickname
import ezvcard.property.Photo
import ezvcard.property.RawProperty
import ezvcard.property.Revision
import ezvcard.property.StructuredName
import ezvcard.property.Telephone
import ezvcard.property.Uid
import ezvcard.property.Url
import ezvcard.property.VCardProperty

import java.io.FileNotFoundException
import java.io.InputStream

/**
 * Asks getGroupDataByUuid for only the "title" and "sync2" columns, which are the two keys
 * makeGroupVCF reads.
 */
val getGroupDataFn = { repo: ContactProviderRepo, vCardUniqueId: String ->
    getGroupDataByUuid(repo, vCardUniqueId, arrayOf("title", "sync2"))
}

/**
 * Builds a group card from the looked-up columns. The title becomes both the family name and the
 * formatted name, and the KIND raw property marks the card as a group. Any exception becomes
 * MyError rather than escaping to the caller.
 */
val makeGroupVCF = { repo: ContactProviderRepo, groupData: Map<String, String>, vCardUniqueId: String ->
    try {
        val title = groupData["title"]
        val sync2 = groupData["sync2"]
        val body = VCard()
        val structuredName = StructuredName()
        structuredName.setFamily(title)
        body.setFormattedName(title)
        body.setStructuredName(structuredName)
        body.addProperty(RawProperty("X-ADDRESSBOOKSERVER-KIND", "group"))
        // sync2 holds member ids joined by ";". Each piece becomes its own MEMBER property, so
        // "a;b" yields urn:uuid:a and urn:uuid:b. When sync2 is null, no member properties are
        // written.
        sync2?.let { sync ->
            sync.split(";")
                .map { RawProperty("X-ADDRESSBOOKSERVER-MEMBER", "urn:uuid:$it") }
                .forEach {
                    body.addProperty(it)
                }
        }
        body.setRevision(Revision(Util.getCurrentGMTDate()))
        body.setUid(Uid(vCardUniqueId))
        // No custom scribes or version are registered here, so the writer's defaults apply, unlike
        // the contact card in generateVCF.
        MySuccess(Ezvcard.write(body).go())
    } catch (e:Exception){
        MyError(e)
    }
}


/**
 * Chains the group column lookup into makeGroupVCF through then2, passing the same vCardUniqueId
 * to both steps.
 */
fun generateGroupVCF(repo: ContactProviderRepo, vCardUniqueId: String) =
    getGroupDataFn(repo, vCardUniqueId)
        .then2 {
            makeGroupVCF(repo, it, vCardUniqueId)
        }

/**
 * Converts one raw contact into vCard 3.0 text. The steps are: query its Data rows, turn each row
 * into a column-to-string map, group the maps by mimetype, and let each make* helper add its
 * properties. The contact must end up with a formatted name, or the result is MyError. Exceptions
 * thrown by any helper land in the catch below.
 */
fun generateVCF(repo: ContactProviderRepo, rawId: Long, vCardUniqueId: String): ResultAp<String, Exception> = with(repo) {
    val rawIdString = arrayOf(rawId.toString())
    var cursor: Cursor? = null
    try {
        val rows = mutableListOf<Map<String, String>>()
        val body = VCard()
        // A null projection returns every column, because the helpers read many different dataN
        // columns depending on the mimetype.
        cursor = contentResolver
            .query(
                ContactsContract.Data.CONTENT_URI,
                null, "raw_contact_id = ? ",
                rawIdString,
                null
            )

        // cursor may be null if the query returns none. In that case no rows are collected and the
        // name check below yields an error.
        while (cursor != null && cursor.moveToNext()) {
            val columnNames = cursor.columnNames
            val rowData = columnNames.toList()
                .map { columnName ->
                    val columnData =
                        try {
                            // A column that cannot be read as a string stores the exception text
                            // and the column name as its value. The rest of the row is still kept.
                            Util.replaceNull(cursor.getString(cursor.getColumnIndex(columnName)))
                        } catch (e: SQLiteException) {
                            " $e -> $columnName"
                        }
                    columnName to columnData
                }.toMap()
            rows.add(rowData)
        }

        // Rows without a mimetype go under "type_other". No branch below reads that key, so those
        // rows are dropped.
        val map = rows.groupBy { it["mimetype"] ?: "type_other" }

        // Single-value kinds such as name, organization, note and nickname use only the first row
        // whose data1 is non-empty. List kinds pass every row. The order of these calls is the
        // order the properties appear in the output.
        map["vnd.android.cursor.item/name"]?.let { list ->
            list.firstOrNull { !it["data1"].isNullOrEmpty() }?.let {
                it.makeStructureName(body)
            }
        }

        map["vnd.android.cursor.item/postal-address_v2"]?.let {
            it.makeStructureAddress(body)
        }

        map["vnd.android.cursor.item/phone_v2"]?.let {
            it.makePhone(body)
        }

        map["vnd.android.cursor.item/email_v2"]?.let {
            it.makeEmail(body,this.context)
        }

        map["vnd.android.cursor.item/im"]?.let { ls ->
            ls.makeImm(body)
        }

        map["vnd.android.cursor.item/organization"]?.let { ls ->
            ls.firstOrNull { !it["data1"].isNullOrEmpty() }?.let { m ->
                m.makeOrganization(body)
            }
        }

        map["vnd.android.cursor.item/note"]?.let { ls ->
            ls.firstOrNull { !it["data1"].isNullOrEmpty() }?.let { m ->
                m.makeNote(body)
            }
        }

        map["vnd.android.cursor.item/nickname"]?.let { ls ->
            ls.firstOrNull { !it["data1"].isNullOrEmpty() }?.let { m ->
                m.makeNickname(body)
            }
        }

        map["vnd.android.cursor.item/website"]?.let { ls ->
            ls.makeWebsite(body, this.context)
        }

        map["vnd.android.cursor.item/relation"]?.let {
            it.makeRelation(body, this.context)
        }

        map["vnd.android.cursor.item/contact_event"]?.let {
            it.makeEvent(body, this.context)
        }

        // The photo row is only used when photo_uri is set. makePhoto then looks up the display
        // photo by contact_id.
        map["vnd.android.cursor.item/photo"]?.let { ls ->
            ls.firstOrNull { !it["photo_uri"].isNullOrEmpty() }?.let { m ->
                m.makePhoto(body, this.context)
            }
        }

        body.setRevision(Revision(Util.getCurrentGMTDate()))
        body.setUid(Uid(vCardUniqueId))
        // FN is only set by makeStructureName from a name row's data1. A contact with no such row
        // stops here with an error that carries the rawId.
        val fullName = body.getFormattedName()?.value
        if (fullName.isNullOrEmpty()) {
            Util.verboseLog("!!!!! Not allow empty name !!!!!")
            return MyError(SomethingWhenWrong("!!!!! Not allow empty name !!!!! ===> $rawId"))
        }

        // Registering the X- scribes lets the custom label, phonetic name, related-name and date
        // properties be written in the output.
        val vCardText = Ezvcard.write(body)
            .register(XABLabelScribe())
            .register(XPhoneticFristNameScribe())
            .register(XABRELATEDNAMESScribe())
            .register(XABDateScribe())
            .register(XPhoneticLastNameScribe())
            .version(VCardVersion.V3_0)
            .go()

        return if (map.isNotEmpty()) {
            MySuccess(vCardText)
        } else MyError(SomethingWhenWrong("getAllContactDataByRawId Not found $rawId"))

    } catch (e: Exception) {
        return MyError(e)
    } finally {
        // The close runs on every exit, including the early name-check return and the catch path.
        cursor?.close()
    }

}

/**
 * Adds one JPEG photo. It prefers the contact's full-size display photo, streamed through the
 * contacts provider. Otherwise it uses the row's data15 value.
 */
fun Map<String, String>.makePhoto(vCard: VCard, context: Context) {
    var inputStream: InputStream? = null
    // Without a contact_id, inputStream stays null and the data15 fallback is used.
    this["contact_id"]?.toLong()?.let { contactId ->
        val person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
        val photo = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.DISPLAY_PHOTO)
        // A contact without a stored display photo throws here, and falls back below like a row
        // without a contact_id.
        inputStream = try {
            context.contentResolver.openAssetFileDescriptor(photo, "r")?.createInputStream()
        } catch (e: FileNotFoundException) {
            null
        }
    }

    if (inputStream != null) {
        vCard.addPhoto(Photo(inputStream, ImageType.JPEG))
    } else {
        // fall back to the photo data column
        val photo = this["data15"]
        vCard.addPhoto(Photo(photo, ImageType.JPEG))
    }
}

/**
 * Writes data1 as the single value of one NICKNAME property.
 */
fun Map<String, String>.makeNickname(vCard: VCard) {
    val nickName = this["data1"]
    val nickname = Nickname()
    nickname.getValues().add(nickName)
    vCard.addNickname(nickname)
}

fun Map<String, String>.makeNote(vCard: VCard) {
    val note = this["data1"]
    vCard.addNote(note)
}

/**
 * Sets ORG from data1 and data5 even when either is null. TITLE is added only when data4 is
 * non-empty.
 */
fun Map<String, String>.makeOrganization(vCard: VCard) {
    this["data1"].let { org ->
        this["data5"].let { dtpt ->
            // ORG holds the company and department; the job title (data4) goes out as TITLE,
            // where readOrganization reads it back.
            vCard.setOrganization(
                org,
                dtpt
            )
        }
    }
    this["data4"]?.takeIf { it.isNotEmpty() }?.let { vCard.addTitle(it) }
}

/**
 * Each relation row can add two properties: the related name from data1 and a label for its type.
 * Both are put in the group named by the row's _id so that a reader can pair them. For example,
 * _id 42 with TYPE_MOTHER gives both properties group "42".
 */
fun List<Map<String, String>>.makeRelation(vCard: VCard, context: Context) {
    this.forEach {
        val name = it["data1"]
        val type = it["data2"]?.toInt()
        val idGroup = it["_id"]
        var label: XABLabel? = null
        var relatedName: XABRELATEDNAMES? = null
        var customType: String? = it["data3"]
        if (name != null)
            relatedName = XABRELATEDNAMES(name)
        when (type) {
            // Most types use fixed label strings. Relative and referred-by use localized app
            // strings.
            ContactsContract.CommonDataKinds.Relation.TYPE_MOTHER -> {
                label = XABLabel("_\$!<Mother>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_ASSISTANT -> {
                label = XABLabel("_\$!<Assistant>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_BROTHER -> {
                label = XABLabel("_\$!<Brother>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_CHILD -> {
                label = XABLabel("_\$!<Child>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_DOMESTIC_PARTNER -> {
                label = XABLabel("_\$!<Partner>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_FATHER -> {
                label = XABLabel("_\$!<Father>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_FRIEND -> {
                label = XABLabel("_\$!<Friend>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_MANAGER -> {
                label = XABLabel("_\$!<Manager>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_PARENT -> {
                label = XABLabel("_\$!<Parent>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_PARTNER -> {
                label = XABLabel("_\$!<Partner>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_RELATIVE -> {
                label = XABLabel(context.getString(R.string.relative))
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_SISTER -> {
                label = XABLabel("_\$!<Sister>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_SPOUSE -> {
                label = XABLabel("_\$!<Spouse>!\$_")
            }
            ContactsContract.CommonDataKinds.Relation.TYPE_REFERRED_BY -> {
                label = XABLabel(context.getString(R.string.referred_by))
            }
            else -> {
                // The else branch covers TYPE_CUSTOM and any missing or unlisted type. It uses the
                // data3 text, or adds no label when data3 is null.
                if (customType != null)
                    label = XABLabel(customType)
            }
        }
        relatedName?.setGroup(idGroup)
        label?.setGroup(idGroup)
        // When data1 is null only the label is added, and when no label applies only the name is
        // added.
        relatedName?.let { name -> vCard.addProperty(name) }
        label?.let { l -> vCard.addProperty(l) }
    }
}

/**
 * Each event row adds either a birthday or a dated property with a label passed to Util.addLabel
 * with the row's _id. Unlisted event types add nothing after the date parse.
 */
fun List<Map<String, String>>.makeEvent(vCard: VCard, context: Context) {
    this.forEach {
        val startDate = it["data1"]
        val id = it["_id"]
        val typeEv = it["data2"]?.toInt()
        val customTypeEv = it["data3"]
        // This parses for every event type, not just birthdays. A year-less date is stored as
        // --MM-dd; any other data1 that is not yyyy-MM-dd throws here and fails the whole card
        // through generateVCF's catch.
        val trueDate = if (startDate != null) Util.makeSimpleDateFormat(if (startDate.startsWith("--")) "--MM-dd" else "yyyy-MM-dd").parse(startDate) else null
        var xabDate: VCardProperty? = null
        when (typeEv) {
            // A birthday with no date still adds a Birthday property built from null. A year-less
            // one is written as it is stored, since vCard 3.0's Birthday would need a year.
            ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY -> {
                val birthday = if (startDate?.startsWith("--") == true) RawProperty("BDAY", startDate) else Birthday(trueDate)
                vCard.addProperty(birthday)
            }
            // Anniversary, other and custom events keep the stored data1 string as is in XABDate.
            // The parsed date is used only for the Birthday property.
            ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY -> {
                if (startDate != null) {
                    xabDate = XABDate(startDate)
                    vCard.addProperty(xabDate)
                    Util.addLabel(vCard, xabDate, id?.toLong(), "_\$!<Anniversary>!\$_")
                }
            }
            ContactsContract.CommonDataKinds.Event.TYPE_OTHER -> {
                if (startDate != null) {
                    xabDate = XABDate(startDate)
                    vCard.addProperty(xabDate)
                    Util.addLabel(vCard, xabDate, id?.toLong(), context.getString(R.string.other))
                }
            }
            ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM -> {
                // A custom event needs both a label and a date. If either is missing, the row adds
                // nothing.
                if (customTypeEv != null && startDate != null) {
                    xabDate = XABDate(startDate)
                    vCard.addProperty(xabDate)
                    Util.addLabel(vCard, xabDate, id?.toLong(), customTypeEv)
                }
            }
        }

    }
}

/**
 * Every row adds one URL property, even when data1 is null. The type decides how the URL is
 * labelled: homepage, blog and custom types get a label grouped by _id, while home, work and other
 * get a TYPE parameter instead.
 */
fun List<Map<String, String>>.makeWebsite(
    vCard: VCard,
    context: Context
) {
    this.forEach {
        val data = it["data1"]
        val customType = it["data3"]
        val idGroup = it["_id"]
        val urlType = it["data2"]?.toInt()
        var xABLabel: XABLabel? = null
        val url = Url(data)
        when (urlType) {
            ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE -> {
                xABLabel = XABLabel(context.getString(R.string.homepage))
                xABLabel.setGroup(idGroup)
                url.setGroup(idGroup)
            }
            ContactsContract.CommonDataKinds.Website.TYPE_BLOG -> {
                xABLabel = XABLabel(context.getString(R.string.blog))
                xABLabel.setGroup(idGroup)
                url.setGroup(idGroup)
            }
            ContactsContract.CommonDataKinds.Website.TYPE_HOME -> {
                // The email type constants are reused only for their "home" and "work" parameter
                // strings.
                url.addParameter("TYPE", EmailType.HOME.value)
            }
            ContactsContract.CommonDataKinds.Website.TYPE_WORK -> {
                url.addParameter("TYPE", EmailType.WORK.value)
            }
            ContactsContract.CommonDataKinds.Website.TYPE_OTHER -> {
                url.addParameter("TYPE", context.getString(R.string.other))
            }
            // A custom type with null data3 leaves the URL without a group or label.
            ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM -> {
                if (customType != null) {
                    xABLabel = XABLabel(customType)
                    xABLabel.setGroup(idGroup)
                    url.setGroup(idGroup)
                }
            }
        }
        if (xABLabel != null) vCard.addProperty(xABLabel)
        vCard.addUrl(url)
    }
}

/**
 * Every row adds one IMPP property. A missing data2 counts as TYPE_HOME, so such rows are tagged
 * HOME.
 */
fun List<Map<String, String>>.makeImm(vCard: VCard) {
    this.forEach {
        val data = it["data1"]
        val custom = it["data3"]
        val idGroup = it["_id"]
        val immType = it["data2"]?.toInt() ?: ContactsContract.CommonDataKinds.Im.TYPE_HOME
        val immErz = Impp(data)
        // The service (custom protocol, data6) goes out as X-SERVICE-TYPE, which readIMPP reads back.
        it["data6"]?.takeIf { s -> s.isNotEmpty() }?.let { s -> immErz.setParameter("X-SERVICE-TYPE", s) }
        when (immType) {
            // A custom type gets its label through a matching group on both properties. A null
            // data3 leaves the IMPP with no type or label.
            ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM -> {
                if (custom != null) {
                    immErz.setGroup(idGroup)
                    val label = XABLabel(custom)
                    label.setGroup(idGroup)
                    vCard.addProperty(label)
                }
            }
            ContactsContract.CommonDataKinds.Im.TYPE_HOME -> {
                immErz.getTypes().add(ImppType.HOME)
            }
            // TYPE_OTHER has no IMPP type of its own here, so it is written as WORK, the same as
            // TYPE_WORK.
            ContactsContract.CommonDataKinds.Im.TYPE_OTHER,
            ContactsContract.CommonDataKinds.Im.TYPE_WORK -> {
                immErz.getTypes().add(ImppType.WORK)
            }

        }
        vCard.addImpp(immErz)
    }
}

/**
 * Each row's EMAIL is added before its label. Standard types go through Util.addLabel with the
 * row's _id and a localized string. A custom type builds the grouped label directly.
 */
fun List<Map<String, String>>.makeEmail(vCard: VCard, context: Context) {
    this.forEach {
        val type = it["data2"]?.toInt()
        val customType = it["data3"]

        val address = it["data1"]
        val idGroup = it["_id"]
        val email = Email(address)
        vCard.addEmail(email)
        when (type) {
            ContactsContract.CommonDataKinds.Email.TYPE_HOME -> {
                Util.addLabel(vCard, email, idGroup?.toLong(), context.getString(R.string.home))
            }
            ContactsContract.CommonDataKinds.Email.TYPE_WORK -> {
                Util.addLabel(vCard, email, idGroup?.toLong(), context.getString(R.string.work))
            }
            ContactsContract.CommonDataKinds.Email.TYPE_MOBILE -> {
                Util.addLabel(vCard, email, idGroup?.toLong(), context.getString(R.string.mobile))
            }
            ContactsContract.CommonDataKinds.Email.TYPE_OTHER -> {
                Util.addLabel(vCard, email, idGroup?.toLong(), context.getString(R.string.other))
            }
            ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM -> {
                // A blank or missing custom label leaves the email with no label at all.
                if (customType != null && !customType.isBlank()) {
                    email.setGroup(idGroup)
                    val label = XABLabel(customType)
                    label.setGroup(idGroup)
                    vCard.addProperty(label)
                }
            }
        }
    }
}

/**
 * Every row adds a TEL property and then tags it. A non-blank custom label goes through
 * Util.addLabel. Each Android phone type is folded into the nearest TEL type, for example
 * TYPE_WORK_PAGER becomes WORK and TYPE_OTHER_FAX becomes FAX.
 */
fun List<Map<String, String>>.makePhone(vCard: VCard) {
    this.forEach {
        val type = it["data2"]?.toInt()
        val number = it["data1"]
        val custom = it["data3"]
        val idGroup = it["_id"]
        val mPhone = Telephone(number)
        vCard.addTelephoneNumber(mPhone)
        when (type) {
            ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM -> {
                if (custom != null && !custom.isBlank()) {
                    Util.addLabel(vCard, mPhone, idGroup?.toLong(), custom)
                }
            }
            ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME,
            ContactsContract.CommonDataKinds.Phone.TYPE_MAIN -> {
                mPhone.getTypes().add(TelephoneType.HOME)
            }
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE,
            ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN,
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
            ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT,
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER -> {
                mPhone.getTypes().add(TelephoneType.WORK)
            }
            ContactsContract.CommonDataKinds.Phone.TYPE_MMS,
            ContactsContract.CommonDataKinds.Phone.TYPE_RADIO,
            ContactsContract.CommonDataKinds.Phone.TYPE_PAGER -> {
                mPhone.getTypes().add(TelephoneType.VOICE)
            }
            ContactsContract.CommonDataKinds.Phone.TYPE_ISDN -> {
                mPhone.getTypes().add(TelephoneType.ISDN)
            }
            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> {
                mPhone.getTypes().add(TelephoneType.CELL)
            }
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK,
            ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX -> {
                mPhone.getTypes().add(TelephoneType.FAX)
            }
            ContactsContract.CommonDataKinds.Phone.TYPE_CAR -> {
                mPhone.getTypes().add(TelephoneType.CAR)
            }
            else -> mPhone.getTypes().add(TelephoneType.PREF)//assume it is primary
        }
    }
}

/**
 * Each postal row adds one ADR property. The address is added before its fields are filled, and
 * the later setters change the same object. Only non-null parts are set: data4 street, data5 PO
 * box, data7 city, data8 region, data9 postal code and data10 country.
 */
fun List<Map<String, String>>.makeStructureAddress(vCard: VCard) {
    this.forEach { mapData ->
        val addressErz = Address()
        vCard.addAddress(addressErz)
        val formatAddress = mapData["data1"]
        this.let {
            val city = mapData["data7"]
            val country = mapData["data10"]
            val poBox = mapData["data5"]
            val zip = mapData["data9"]
            val region = mapData["data8"]
            val street = mapData["data4"]
            val type = mapData["data2"]?.toInt()
            val customType = mapData["data3"]
            val idGroup = mapData["_id"]
            if (city != null)
                addressErz.setLocality(city)
            if (country != null)
                addressErz.setCountry(country)
            if (poBox != null)
                addressErz.setPoBox(poBox)
            if (zip != null)
                addressErz.setPostalCode(zip)
            if (region != null)
                addressErz.setRegion(region)
            if (street != null)
                addressErz.setStreetAddress(street)
            when (type) {
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME -> {
                    addressErz.getTypes().add(AddressType.HOME)
                }
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK -> {
                    addressErz.getTypes().add(AddressType.WORK)
                }
                // TYPE_OTHER uses the literal label "OTHER" rather than a localized string, tied
                // to the address through the _id group.
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER -> {
                    val label = XABLabel("OTHER")
                    label.setGroup(idGroup)
                    vCard.addProperty(label)
                    addressErz.setGroup(idGroup)
                }
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM -> {
                    if (customType != null && !customType.isBlank()) {
                        val label = XABLabel(customType)
                        label.setGroup(idGroup)
                        addressErz.setGroup(idGroup)
                        vCard.addProperty(label)
                    }
                }
            }
            // The provider's formatted address (data1) is kept as the ADR label, next to the
            // separate fields.
            if (formatAddress != null) {
                addressErz.setLabel(formatAddress)
            }
        }
    }
}

/**
 * Fills FN and N from one name row and adds phonetic name properties. N is set on the card only
 * after all of its parts are collected.
 */
fun Map<String, String>.makeStructureName(
    vCard: VCard
) {
    this.apply {
        val sName = StructuredName()
        // The data1 display name is the only source of FN, and generateVCF checks it after all
        // helpers run.
        this["data1"]?.let {
            vCard.setFormattedName(it)
        }

        // data5 is added to the additional names without a null check, unlike the other name
        // parts.
        this["data5"].let {
            sName.getAdditionalNames().add(it)
        }

        // data2 is the given name, data3 the family name, data4 a prefix and data6 a suffix. Each
        // is set only when present.
        this["data2"]?.let { first ->
            sName.setGiven(first)
        }

        this["data3"]?.let { last ->
            sName.setFamily(last)
        }

        this["data4"]?.let { prefix ->
            sName.getPrefixes().add(prefix)
        }

        this["data6"]?.let { suffix ->
            sName.getSuffixes().add(suffix)
        }
        // phonetic names
        this["data9"]?.let { phoneLastName ->
            vCard.addProperty(XPhoneticLastName(phoneLastName))
        }
        // data9 is written as the phonetic last name and data7 as the phonetic first name, in that
        // order.
        this["data7"]?.let { phoneFirstName ->
            vCard.addProperty(XPhoneticFirstName(phoneFirstName))
        }
        vCard.setStructuredName(sName)
    }
}
