package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract
import com.dalnelia.tran.newcontacts.util.Util
import ezvcard.VCard

/**
 * Only the company feeds the hash, so cards differing only in department or title get the same
 * hashId. A card with no organization value gives the fixed string "has error".
 */
fun VCard.getOrganizationHashId(): String {
    val company = organization?.run {
        if (values.isNotEmpty()) {
            val company = values.first()
            Util.generateHashId(company, null, null)
        } else {
            "has error"
        }
    }
    return company ?: "has error"
}

fun VCard.readOrganization(): ContentValues {
    val contentValues = ContentValues()
    // add company
    organization?.run {
        if (values.isNotEmpty()) {
            val company = values.first()
            // All values other than the company, e.g. ["Acme", "Sales", "EU"] gives "Sales EU".
            // Repeats of the company are dropped too.
            val department = values.filter { it != company }.joinToString(" ")

            contentValues.apply {
                Util.putNoneNull(this, android.provider.ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                Util.putNoneNull(this, ContactsContract.CommonDataKinds.Organization.DEPARTMENT, department)
            }
        }
    }

    titles?.run {
        val title = joinToString(" ") {
            it.value
        }
        contentValues.apply {
            Util.putNoneNull(this, android.provider.ContactsContract.CommonDataKinds.Organization.TITLE, title)
        }
    }

    // MIMETYPE is set only when some field was added.
    if (Util.hasMember(contentValues)) {
        contentValues.apply {
            Util.putNoneNull(this, ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
        }
    }

    return contentValues
}
