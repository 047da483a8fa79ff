/*
 * Holds the editable email rows as string maps, the original rows and the type choices, and
 * derives new rows and hashed copies from them.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.email

import android.provider.ContactsContract.CommonDataKinds.Email
import com.dalnelia.tran.newcontacts.screens.editcontact.components.HashDataState
import com.dalnelia.tran.newcontacts.util.Util

/**
 * The default row has isShow -1, so the predicate in mapNewHash rejects it.
 */
data class EmailUIState(
    val emails: List<Map<String, String>> = listOf(mapOf(
        "_id" to "9999999999",
        Email.TYPE to Email.TYPE_WORK.toString(),
        Email.ADDRESS to "",
        Email.LABEL to "",
        "isShow" to "-1"
    )),
    val originEmails: List<Map<String, String>> = listOf(),
    val types: List<Pair<String, Int>> = listOf()
    ) : HashDataState {

    /**
     * The new _id is the largest current _id plus one, so the default row's 9999999999 gives
     * 10000000000; maxOf throws if emails is empty, and keys from getNewDefaultType override
     * these.
     */
    fun addEmptyEmail(): Map<String, String> {
        return mapOf<String, String>(
                "_id" to (emails
                    .maxOf { phoneInfo -> (phoneInfo["_id"]?.toLong() ?: 1L) }
                    .plus(1)
                    .toString()),
                Email.TYPE to Email.TYPE_MOBILE.toString(),
                Email.ADDRESS to "",
                Email.LABEL to "",
                "isShow" to "1") + Util.getNewDefaultType(types, emails, 2)
    }


    /**
     * A missing isShow counts as -1; only rows above zero reach the hash_id step.
     */
    override fun mapNewHash(): List<Map<String, String>> {
        return Util.getFilterList(emails) {
            (it["isShow"]?.toInt() ?: -1) > 0
        }
            .map { emailInfo -> emailInfo.plus(
                "hash_id" to
                        Util.generateHashId(
                            emailInfo[Email.ADDRESS].toString(),
                            emailInfo[Email.TYPE].toString(),
                            null
                        )
            )}
    }


}
