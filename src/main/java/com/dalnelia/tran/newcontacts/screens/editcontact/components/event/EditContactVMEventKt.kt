/*
 * Runs the event section of the contact edit screen, keeping each event as a map of column name to
 * string in eventState. initEvent loads the stored rows into both events and originalEvents and
 * builds the list of type choices. onDataEvent then edits events in place of the user.
 * insertUpdateEvent compares the edited list with originalEvents, records whether anything changed
 * and, when asked to submit, inserts or deletes provider rows.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.event

import android.content.ContentValues
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.insertContactData
import com.dalnelia.tran.newcontacts.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Built-in event types for the type picker; initEvent turns each into a display label and drops
 * any with a repeated label.
 */
val initTypes = listOf(
    CommonDataKinds.Event.TYPE_ANNIVERSARY,
    CommonDataKinds.Event.TYPE_OTHER,
    CommonDataKinds.Event.TYPE_BIRTHDAY,
    CommonDataKinds.Event.TYPE_CUSTOM
)

/**
 * Both top-level functions would compile to static onDataEvent(EditContactViewModel, DataEvent) in
 * the same JVM class, so this wrapper needs a different JVM name to avoid a signature clash.
 */
@JvmName("onDataEventOf") fun onDataEvent(model: EditContactViewModel, event: DataEvent) = model.onDataEvent(event)
/**
 * The remove, text and type branches each find the map whose "_id" matches event.id, treating a
 * missing "_id" as -1, and build a changed copy. They filter out the old map and append the copy,
 * so an edited row moves to the end of the list. With no match, the state is left as it is.
 */
fun EditContactViewModel.onDataEvent(event: DataEvent) {
    when (event) {
        is DataEvent.AddDataEvent -> {
            eventState.update {
                it.copy(
                    events = eventState.value.events + eventState.value.addEmptyEvent()
                )
            }
        }

        is DataEvent.RemoveDataEvent -> {
            val id = event.id
            // A non-numeric "_id" makes toLong throw.
            val data = eventState.value.events.find { it["_id"]?.toLong() ?: -1 == id }
                ?.let { it + mapOf("isShow" to "-1") }
            data?.let { map ->
                val newNumbers =
                    eventState.value.events.filter { it["_id"]?.toLong() ?: -1 != id } + map
                newNumbers.let { eventState.update { it.copy(events = newNumbers) } }
            }
        }

        is DataEvent.OnDataEventChange -> {
            val id = event.id
            val txt = event.txt
            val data = eventState.value.events.find { it["_id"]?.toLong() ?: -1 == id }
                ?.let { it + mapOf("data1" to txt) }
            data?.let { map ->
                val newNumbers =
                    eventState.value.events.filter { it["_id"]?.toLong() ?: -1 != id } + map
                newNumbers.let { eventState.update { it.copy(events = newNumbers) } }
            }
        }

        is DataEvent.OnTypeSelect -> {
            val id = event.id
            val idType = event.idType
            val label = event.label

            val data = eventState.value.events.find { it["_id"]?.toLong() ?: -1 == id }
                ?.let { it + mapOf("data3" to label) + mapOf("data2" to idType.toString()) }
            data?.let { map ->
                val newNumbers =
                    eventState.value.events.filter { it["_id"]?.toLong() ?: -1 != id } + map
                newNumbers.let { eventState.update { it.copy(events = newNumbers) } }
            }
        }
    }
}

suspend fun EditContactViewModel.initEvent() {
    // Only an existing contact has rows to load. Email.DATA1 names the same "data1" column that
    // Event uses.
    if (editContactState.value.isEdit) {
        withContext(Dispatchers.IO) {
            contactDetailRepo.getAllDataByRawId(
                applicationRepo.accountTypes,
                editContactState.value.rawId,
                CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                arrayOf(
                    CommonDataKinds.Email.DATA1,
                    CommonDataKinds.Event.DATA2,
                    CommonDataKinds.Event.DATA3,
                    CommonDataKinds.Event._ID,
                    "hash_id"
                )
            )
        }.let { result ->
            when(result) {
                is MySuccess -> {
                    result.value?.map {
                        // A row with no data2 falls back to the anniversary type, and a
                        // non-numeric data2 makes toInt throw.
                        val type = it["data2"]?.toInt() ?: CommonDataKinds.Event.TYPE_ANNIVERSARY
                        val label = it["data3"]

                        // Each loaded row is marked visible with isShow "1", and data3 is replaced
                        // by the text Util.getEventType gives for the type and stored label.
                        it + mapOf("isShow" to "1") +
                                mapOf(
                                    "data3" to Util.getEventType(
                                        applicationRepo.application,
                                        type,
                                        label
                                    )
                                )
                    }
                }

                is MyError -> {
                    Util.verboseLog(result.error)
                    // Returning null skips the state update below, so events keep their previous
                    // value.
                    null
                }
            }
        }?.let { newEvents ->
            eventState.update {
                // Both lists start out identical, so insertUpdateEvent sees no change until the
                // user edits something.
                it.copy(events = newEvents, originalEvents = newEvents)
            }
        }
    }

    // The custom type is given the custom_ string as its label. distinctBy keeps the first pair
    // for each label text.
    val defaultTypes = initTypes.map {
        Pair(
            Util.getEventType(applicationRepo.application, it, applicationRepo.application.getString(R.string.custom_)),
            it
        )
    }.distinctBy { it.first }

    // Custom labels already used by any contact, queried across all raw contacts
    val customTypes = withContext(Dispatchers.IO) {
        contactDetailRepo.getAllDataByRawId(
            applicationRepo.accountTypes,
            -1,
            CommonDataKinds.Event.CONTENT_ITEM_TYPE,
            arrayOf(CommonDataKinds.Event.DATA3)
        )
    }

    // If this query fails (no event rows anywhere yet), only the default types are offered.
    customTypes.let { result ->
        when (result) {
            is MySuccess -> {
               // Blank labels are dropped, and each stored label is paired with type 0, the
               // provider's custom type. Custom labels come before the defaults, so if a stored
               // label equals a default label, the (label, 0) pair is kept. A null success value
               // leaves types unchanged.
               result.value?.filter {
                    val data = it["data3"]
                    !data.isNullOrEmpty() && data.length > 0
                }?.map {
                   Pair(it["data3"].toString(), 0)
                }?.plus(defaultTypes)?.distinctBy { it.first }
            }
            is MyError -> {
                Util.verboseLog(result.error)
                defaultTypes
            }
        }
    }?.let { newTypes ->
        eventState.update {
            it.copy(types = newTypes)
        }
    }
}

/**
 * With willSubmit false, only the hasChanged flag is updated. mBackReference is passed unchanged
 * to insertContactData.
 */
fun EditContactViewModel.insertUpdateEvent(
contactProviderRepo: ContactProviderRepo,
mBackReference: Int,
willSubmit: Boolean
    ) {
    // Rows whose data1 is null or empty are dropped, so an event with no text is never inserted.
    val newEvents = eventUIState.value.mapNewHash().filter {
        val email = it["data1"]
        !email.isNullOrEmpty() && email.isNotEmpty()
    }

    // The first list from the comparison with originalEvents is inserted and the second is
    // deleted.
    val (addedEvent, deleteEvent) = Util.getPairInsertDeleteLists(newEvents, eventUIState.value.originalEvents)

    // This is marked even when willSubmit is false.
    val newHasChanged = editContactState.value.hasChanged + mapOf("event" to (addedEvent.isNotEmpty() || deleteEvent.isNotEmpty()))
    editContactState.update {
        it.copy(hasChanged = newHasChanged)
    }

    if (willSubmit) {
        val listContentValues =
            addedEvent.convertEventToListContentValues(editContactState.value.rawId)
        listContentValues.forEach { contentValues ->
            insertContactData(
                contentValues,
                editContactState.value.isEdit,
                contactProviderRepo,
                mBackReference
            )
        }

        deleteEvent.forEach {
            // A row with no "_id" gives -1 here, and that id is still passed to
            // generateDataUriById.
            val id = it["_id"]?.toLong() ?: -1
            val dataUri = Util.generateDataUriById(id)
            contactProviderRepo.deleteContactDataById(dataUri)
        }
    }
}

/**
 * Builds one ContentValues per map, copying data1 to data3 only when present and always setting
 * the event MIME type.
 */
fun List<Map<String, String>>.convertEventToListContentValues(rawId: Long): List<ContentValues> {
    val contentValues = arrayListOf<ContentValues>()
    forEach { map ->
        val cv = ContentValues()
        map["data1"]?.let { cv.put(CommonDataKinds.Event.DATA1, it) }
        map["data2"]?.let { cv.put(CommonDataKinds.Event.DATA2, it) }
        map["data3"]?.let { cv.put(CommonDataKinds.Event.DATA3, it) }

        // For a rawId of 0 or less, RAW_CONTACT_ID is left unset.
        if (rawId > 0) {
            cv.put(ContactsContract.Data.RAW_CONTACT_ID, rawId)
        }
        cv.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Event.CONTENT_ITEM_TYPE)
        contentValues.add(cv)
    }
    return contentValues
}
