package com.dalnelia.tran.newcontacts.extvcard

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.util.Constants
import ezvcard.VCard

/**
 * The card's UID, which is also the last segment of its href. Throws if the card has no UID.
 */
fun VCard.getUUID(): String = uid.value

/**
 * A card is a group when it carries X-ADDRESSBOOKSERVER-KIND with the exact value "group".
 */
fun VCard.isGroup(): ResultAp<Boolean, Exception> = try {
    MySuccess(getExtendedProperties(Constants.ADDRESSBOOK_KIND).any { it.value == "group" })
} catch (e: Exception) {
    MyError(e)
}
