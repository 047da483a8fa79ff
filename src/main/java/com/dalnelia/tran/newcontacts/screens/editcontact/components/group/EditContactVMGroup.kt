/*
 * Loads, edits and saves a contact's group memberships for the edit-contact screen, through
 * extensions on EditContactViewModel that share groupState and editContactState. initGroup stores
 * the contact's current groups as both the selection and the baseline. onGroupEvent fills the
 * chooser with the chosen account's groups and replaces the selection. insertUpdateGroup diffs the
 * selection against the baseline by group "_id" and always sets the "group" change flag. Only when
 * willSubmit is true does it insert or delete membership rows and update member uuids.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.group

import android.content.ContentValues
import android.provider.ContactsContract
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.transform
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.addOrRemoveMemberUuid
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.insertContactData
import com.dalnelia.tran.newcontacts.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs only when editing an existing contact, and reads the repository on the IO dispatcher. A
 * failure is only logged and leaves groupState untouched.
 */
suspend fun EditContactViewModel.initGroup() {
    if (!editContactState.value.isEdit) return
    when (val ap = withContext(Dispatchers.IO) {
        contactDetailRepo.getGroupData(editContactState.value.rawId)
    }) {
        is MySuccess -> {
            // Storing the same list in both fields keeps the later diff empty until the user
            // reselects.
            groupState.update { it.copy(selectGroups = ap.value, oldSelectGroups = ap.value) }
        }

        is MyError -> Util.verboseLog(ap.error)
    }
}

/**
 * Both functions would compile to the same static JVM signature, so the JvmName keeps them apart;
 * this one forwards to the extension.
 */
@JvmName("onGroupEventOf") fun onGroupEvent(model: EditContactViewModel, event: GroupEditEvent) = model.onGroupEvent(event)
fun EditContactViewModel.onGroupEvent(event: GroupEditEvent) {
    when (event) {
        is GroupEditEvent.OnInitGroupsByAccount -> {

            // Without a selected account the event is ignored, and allGroups keeps its previous
            // contents.
            val account = selectAccountState.value.selectAccount?.first ?: return
            viewModelScope.launch {
                val ap = groupRepository.getAllGroups()

                when (ap) {
                    is MySuccess -> {
                        // Values are compared through toString(), so a missing key becomes "null"
                        // rather than failing.
                        val accountGroups =
                            ap.value.filter { it["account_type"].toString() == account.type && it["account_name"].toString() == account.name }
                        // The state update is switched to the Main dispatcher after the repository
                        // call.
                        withContext(Dispatchers.Main) {
                            // store data group from repository into view model
                            groupState.update { it.copy(allGroups = accountGroups.sortedBy { map -> map["title"] }) }
                        }
                    }

                    is MyError -> Util.verboseLog(ap.error)
                }
            }
        }

        is GroupEditEvent.OnReselectGroup -> {
            // reselect group
            groupState.update {
                it.copy(selectGroups = event.selectGroups)
            }
        }

        is GroupEditEvent.Dismiss -> {
            groupState.update {
                // Only the chooser list is cleared; the current selection stays.
                it.copy(allGroups = emptyList())
            }
        }
    }

}

fun EditContactViewModel.insertUpdateGroup(
    contactProviderRepo: ContactProviderRepo,
    mBackReference: Int,
    willSubmit: Boolean,
) {

    val uuid: String = editContactState.value.uuid

    // Example: old ids [1, 2] and new ids [2, 3] give addGroups [3], and deleteGroups holding the
    // row_id of the old entry for group 1.
    val newGroup = groupState.value.selectGroups.map { it["_id"] }
    val oldGroup = groupState.value.oldSelectGroups.map { it["_id"] }

    // Diff by group "_id", because entries from the chooser carry no membership row id. The
    // insert needs the group id and not the membership row id.
    val addGroups = (newGroup - oldGroup.toSet()).transform { listRowId ->
        groupState.value.selectGroups.filter {
            listRowId.contains(it["_id"])
        }
    }.map { it["_id"] }

    // Removed entries are mapped to their membership row ids. Each one names the data row to
    // delete, and is looked up in oldSelectGroups for its group id.
    val deleteGroups = groupState.value.oldSelectGroups.filter { it["_id"] !in newGroup.toSet() }.map { it["row_id"] }

    val hasChanged = editContactState.value.hasChanged
    val event = addGroups.isNotEmpty() || deleteGroups.isNotEmpty()
    // The "group" flag is set on every call, including when willSubmit is false. Nothing is
    // written to the provider in that case.
    editContactState.update {
        // The existing map is copied with "group" set to whether anything was added or removed, so
        // other keys survive. An unchanged selection writes false.
        it.copy(hasChanged = hasChanged + ("group" to event))
    }

    if (willSubmit) {
        // insert memberships for newly selected groups
        addGroups.forEach { groupId ->
            groupId?.let {
                run {
                    // Each added group gets a GroupMembership data row that names the group id.
                    ContentValues().apply {
                        put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                        put(
                            ContactsContract.CommonDataKinds.GroupMembership.MIMETYPE,
                            ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
                        )
                        // RAW_CONTACT_ID is set only for a positive rawId; otherwise the row
                        // reaches insertContactData without it, together with isEdit and
                        // mBackReference.
                        if (editContactState.value.rawId > 0)
                            put(
                                ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
                                editContactState.value.rawId
                            )
                    }
                        .insertContactData(
                            editContactState.value.isEdit,
                            contactProviderRepo,
                            mBackReference
                        )
                    // After the membership row is passed to insertContactData, the contact's uuid
                    // is added to the group (flag true).
                    addOrRemoveMemberUuid(
                        contactProviderRepo,
                        uuid,
                        groupId.toLong(),
                        true
                    )
                }
            }
        }

        // delete memberships for deselected groups
        deleteGroups.forEach { rowId ->
            rowId?.let {
                val rowIdLong = rowId.toLong()
                // The group id is recovered from the baseline entry with this row_id, because
                // deleteGroups holds only row ids.
                val groupIdReal =
                    groupState.value.oldSelectGroups.find { rowIdLong == it["row_id"]?.toLong() }?.get(
                        "_id"
                    )?.toLong()

                // The data row is deleted even when no group id is found. Only then, and only with
                // a group id, is the uuid removed from that group.
                contactProviderRepo.deleteContactDataById(Util.generateDataUriById(rowIdLong))
                groupIdReal?.let {
                    addOrRemoveMemberUuid(
                        contactProviderRepo,
                        uuid,
                        groupIdReal,
                        false
                    )
                }
            }
        }
    }
}
