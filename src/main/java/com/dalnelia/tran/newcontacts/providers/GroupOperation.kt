/*
 * Syncs one server group vCard into the contacts provider as a side effect of construction.
 * Property initializers run first, in declaration order, and take the group's UUID, name, eTag,
 * href and member UUIDs from the vCard and the response. The init block then finds or creates the
 * group and resolves each member UUID to a raw contact id. It inserts one membership per member
 * and finally calls updateGroupChanged. Each failure goes to errFn, and the remaining members are
 * still processed.
 */
package com.dalnelia.tran.newcontacts.providers

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.then2
import com.dalnelia.tran.newcontacts.base_fp.errorWay
import com.dalnelia.tran.newcontacts.extvcard.getUUID
import com.dalnelia.tran.newcontacts.http.GeneralOutput
import com.dalnelia.tran.newcontacts.util.Util

class GroupOperation(
    val data: Pair<GeneralOutput.VCardOutput, ContactProviderRepo>, errFn: (Exception) -> Unit
) : Operation() {
    private val vCard = data.first.vCard
    val contactProviderRepo = data.second
    val groupUUID = vCard.getUUID()
    val groupName: String = vCard.formattedName.value
    private val rawResponse = data.first.contactDetailOutPut.response
    val lastModify = data.first.contactDetailOutPut.lastModify
    val href = rawResponse.href
    val sourceId = Util.extractSourceId(href)
    val eTag = rawResponse.propstats.first().prop.getetag

    // For each member entry, the first ':'-separated part containing '-', joined with ';'
    val memberUUIDs =
        vCard.getExtendedProperties("X-ADDRESSBOOKSERVER-MEMBER")
            .map {
                // For example, the value "urn:uuid:ab-12" splits into urn, uuid and ab-12, and
                // ab-12 is kept.
                it.value.split(":")
                    .firstOrNull { str -> str.contains("-") }
            }
            .joinToString(";")

    /**
     * A failed lookup is reported through errFn and leaves groupId at 0.
     */
    val groupId: Long =
        getGroupId(groupUUID).let {
            when (it) {
                is MySuccess -> it.value
                is MyError -> {
                    errFn(it.error)
                    return@let 0L
                }
            }
        }

    // Reuses an existing group id, otherwise creates the group
    private val checkGroupFn: (Long) -> ResultAp<Long, Exception> = { id ->
        if (id > 0L) MySuccess(id)
        else addNewGroup(contactProviderRepo, this)
    }

    /**
     * This block must stay below checkGroupFn and memberUUIDs, because init blocks and
     * initializers run in declaration order and an earlier position would read them before they
     * are set.
     */
    init {
        val groupResult = then2(getGroupId(groupUUID), checkGroupFn)
        groupResult.errorWay(errFn)

        getMemberUuids(memberUUIDs)
            .map {
                contactProviderRepo.getRawContactIdByUUID(it)
            }
            .map {
                insertWithGroup(it, groupResult)
            }
            .forEach {
                it.errorWay(errFn)
            }

        updateGroupChanged(contactProviderRepo, this)
    }

    private fun getGroupId(uuid: String): ResultAp<Long, Exception> =
        getGroupContactId(contactProviderRepo, groupUUID)

    private fun getMemberUuids(members: String) =
        members.split(";")

    /**
     * The raw contact result is checked first, so when both lookups failed, the member's error is
     * the one reported.
     */
    private fun insertWithGroup(
        rawContactResult: ResultAp<Long, Exception>,
        groupId: ResultAp<Long, Exception>
    ): ResultAp<Long, Exception> =
        when (rawContactResult) {
            is MySuccess ->
                when (groupId) {
                    is MySuccess -> contactProviderRepo.insertGroup(
                        groupId.value,
                        rawContactResult.value
                    )

                    is MyError -> MyError(groupId.error)
                }

            is MyError -> MyError(rawContactResult.error)
        }
}
