/*
 * Manages the postal addresses on the edit-contact screen through extension functions of
 * EditContactViewModel. initAddress loads the contact's existing rows and the list of type choices
 * into addressState. onAddressEvent rewrites that list as the user types, adds entries or removes
 * them. insertOrUpdateAddress compares the list with originalAddress and writes the result through
 * toAddressContentValues and the provider repo. Each address is a string map keyed by
 * StructuredPostal column names plus an "isShow" flag, and events find it by its parsed "_id".
 * originalAddress is the baseline that initAddress sets, so the comparison reflects only changes
 * made after it runs.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.address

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
 * Built-in postal types for the type picker; initAddress turns each one into a (display name,
 * type) pair.
 */
val initTypes = listOf(
    CommonDataKinds.StructuredPostal.TYPE_HOME,
    CommonDataKinds.StructuredPostal.TYPE_OTHER,
    CommonDataKinds.StructuredPostal.TYPE_WORK,
    CommonDataKinds.StructuredPostal.TYPE_CUSTOM
)

/**
 * Runs two IO queries in order: first, when editing, the contact's own postal rows; then the
 * labels used for the type list. If the first query fails, the error is only logged, address stays
 * unchanged, and the type list is still built.
 */
suspend fun EditContactViewModel.initAddress() {
    if (editContactState.value.isEdit) {
        when (val postalAp = withContext(Dispatchers.IO) {
            contactDetailRepo.getAllDataByRawId(
                applicationRepo.accountTypes,
                editContactState.value.rawId,
                CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                arrayOf(
                    CommonDataKinds.StructuredPostal.STREET,
                    CommonDataKinds.StructuredPostal.CITY,
                    CommonDataKinds.StructuredPostal.COUNTRY,
                    CommonDataKinds.StructuredPostal.POSTCODE,
                    CommonDataKinds.StructuredPostal.REGION,
                    CommonDataKinds.StructuredPostal.LABEL,
                    CommonDataKinds.StructuredPostal.TYPE,
                    CommonDataKinds.StructuredPostal.DATA1,
                    CommonDataKinds.StructuredPostal._ID,
                    "hash_id"
                )
            )
        }) {

            is MySuccess -> {
                // Each row keeps its columns and gains a display-ready LABEL and isShow = "1". Map
                // plus lets the right-hand keys win, so the stored label text is replaced by what
                // Util.getAddressType returns for the type and label.
                val ap = postalAp.value.map {
                    // A missing TYPE falls back to 1 before the display name is looked up.
                    val type = it[CommonDataKinds.StructuredPostal.TYPE]?.toInt() ?: 1
                    val label = it[CommonDataKinds.StructuredPostal.LABEL]
                    val newTypeContent = mapOf(
                        CommonDataKinds.StructuredPostal.LABEL to Util.getAddressType(
                            applicationRepo.application,
                            type,
                            label
                        )
                    )
                    val isShow = mapOf("isShow" to "1")
                    it + newTypeContent + isShow
                }
                // Both lists get the same loaded value, so insertOrUpdateAddress finds no
                // difference until an event changes address.
                addressState.update {
                    it.copy(
                        address = ap,
                        originalAddress = ap
                    )
                }
            }

            is MyError -> Util.verboseLog(postalAp.error)
        }

    }
    // distinctBy keeps the first pair for each display name, so if two types yield the same text,
    // only the one earlier in initTypes remains.
    val types = initTypes.map { type ->
        Util.getAddressType(
            applicationRepo.application,
            type,
            applicationRepo.application.getString(R.string.custom_)
        ) to type
    }.distinctBy { it.first }

    // Queries with raw id -1L and only the LABEL column. Each non-empty label it returns becomes
    // an extra choice whose type is 0.
    when (val ap = withContext(Dispatchers.IO) {
        contactDetailRepo.getAllDataByRawId(
            applicationRepo.accountTypes,
            -1L,
            CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
            arrayOf(
                CommonDataKinds.StructuredPostal.LABEL,
            )
        )
    }) {
        is MySuccess -> {
            val unknownTypes = ap.value.filterNot {
                it[CommonDataKinds.StructuredPostal.LABEL].isNullOrEmpty()
            }.map {
                val selectItem = it[CommonDataKinds.StructuredPostal.LABEL].toString() to 0
                selectItem
            }
            addressState.update {
                // Labels from the query come before the built-in pairs, so when a label equals a
                // built-in display name, distinctBy keeps the label's pair with type 0.
                it.copy(types = (unknownTypes + types).distinctBy { it.first })
            }
        }

        is MyError -> {
            // If the label query fails, only the built-in types are offered.
            addressState.update {
                it.copy(types = types)
            }
        }
    }

}

/**
 * The five text-input cases and OnTypeSelect follow one pattern. Each finds the entry whose "_id"
 * parses to event.id and overlays the changed keys. It then drops the old entry and appends the
 * updated copy, so an edited address moves to the end of the list. When no entry matches, the
 * state is left unchanged.
 */
fun EditContactViewModel.onAddressEvent(event: AddressEvent) {
    when (event) {
        is AddressEvent.OnCityInput -> {
            val updatedAddress =
                addressState.value.address.find {
                    // An entry without "_id" yields null here, which never equals event.id, so
                    // these events cannot reach it.
                    it["_id"]?.toLong() == event.id
                }?.plus(mapOf(CommonDataKinds.StructuredPostal.CITY to event.city))
            if (updatedAddress != null) {
                val address = addressState.value.address.filterNot { it["_id"]?.toLong() == event.id } + updatedAddress
                addressState.update {
                    it.copy(
                        address = address
                    )
                }
            }
        }

        is AddressEvent.OnCountryInput -> {
            val updatedAddress =
                addressState.value.address.find {
                    it["_id"]?.toLong() == event.id
                }?.plus(mapOf(CommonDataKinds.StructuredPostal.COUNTRY to event.country))
            if (updatedAddress != null) {
                val address = addressState.value.address.filterNot { it["_id"]?.toLong() == event.id } + updatedAddress
                addressState.update {
                    it.copy(
                        address = address
                    )
                }
            }
        }

        is AddressEvent.OnStreetInput -> {
            val updatedAddress =
                addressState.value.address.find {
                    it["_id"]?.toLong() == event.id
                }?.plus(mapOf(CommonDataKinds.StructuredPostal.STREET to event.street))
            if (updatedAddress != null) {
                val address = addressState.value.address.filterNot { it["_id"]?.toLong() == event.id } + updatedAddress
                addressState.update {
                    it.copy(
                        address = address
                    )
                }
            }
        }

        is AddressEvent.OnPostcodeInput -> {
            val updatedAddress =
                addressState.value.address.find {
                    it["_id"]?.toLong() == event.id
                }?.plus(mapOf(CommonDataKinds.StructuredPostal.POSTCODE to event.postcode))
            if (updatedAddress != null) {
                val address = addressState.value.address.filterNot { it["_id"]?.toLong() == event.id } + updatedAddress
                addressState.update {
                    it.copy(
                        address = address
                    )
                }
            }
        }

        is AddressEvent.OnRegionInput -> {
            val updatedAddress =
                addressState.value.address.find {
                    it["_id"]?.toLong() == event.id
                }?.plus(mapOf(CommonDataKinds.StructuredPostal.REGION to event.region))
            if (updatedAddress != null) {
                val address = addressState.value.address.filterNot { it["_id"]?.toLong() == event.id } + updatedAddress
                addressState.update {
                    it.copy(
                        address = address
                    )
                }
            }
        }

        is AddressEvent.OnTypeSelect -> {
            // Unlike the text cases, a missing "_id" counts as -1L, so an event with id -1 reaches
            // entries that have no id. LABEL and TYPE are set together, with the type stored as
            // its decimal string.
            val updatedAddress =
                addressState.value.address.find { (it["_id"]?.toLong() ?: -1L) == event.id }?.plus(
                    mapOf(
                        CommonDataKinds.StructuredPostal.LABEL to event.label
                    )
                )?.plus(
                    mapOf(
                        CommonDataKinds.StructuredPostal.TYPE to event.type.toString()
                    )
                )
            if (updatedAddress != null) {
                val address = addressState.value.address.filterNot { (it["_id"]?.toLong() ?: -1L) == event.id } + updatedAddress
                addressState.update {
                    it.copy(
                        address = address
                    )
                }
            }
        }

        is AddressEvent.OnNewAddress -> {
            // When the list is empty, the new entry is emptyAddress itself; otherwise it comes
            // from addEmptyAddress on the current state.
            addressState.update {
                it.copy(address = if (it.address.isEmpty()) {
                    listOf(emptyAddress)
                } else {
                    it.address + it.addEmptyAddress()
                })
            }
        }

        is AddressEvent.OnRemoveAddress -> {
            addressState.update {
                // Keeps every entry whose id differs, including entries with no "_id". Removing an
                // id that is not present leaves the list as it was.
                val ap = addressState.value.address.filter {
                    it["_id"]?.toLong() != event.id
                }
                it.copy(address = ap)
            }
        }
    }
}

/**
 * Template for a new blank address: every text field empty, type home, visible, and a fixed _id of
 * "9999999999" that input events use to find it.
 */
val emptyAddress: Map<String, String> = mapOf(
    CommonDataKinds.StructuredPostal.STREET to "",
    CommonDataKinds.StructuredPostal.CITY to "",
    CommonDataKinds.StructuredPostal.COUNTRY to "",
    CommonDataKinds.StructuredPostal.POSTCODE to "",
    CommonDataKinds.StructuredPostal.REGION to "",
    CommonDataKinds.StructuredPostal.TYPE to CommonDataKinds.StructuredPostal.TYPE_HOME.toString(),
    CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS to "",
    "isShow" to "1",
    CommonDataKinds.StructuredPostal._ID to "9999999999",
)

/**
 * Produces one ContentValues per map, in list order. A column is copied only when its key is
 * present, so a map without CITY yields a row with no CITY rather than a null value. _ID,
 * FORMATTED_ADDRESS and isShow are never copied.
 */
fun List<Map<String, String>>.toAddressContentValues(rawId: Long): List<ContentValues> =
    mutableListOf<ContentValues>().apply {
        this@toAddressContentValues.forEach { item ->
            val newWebPage = ContentValues().apply {
                item[CommonDataKinds.StructuredPostal.STREET]?.let {
                    put(
                        CommonDataKinds.StructuredPostal.STREET,
                        it
                    )
                }
                item[CommonDataKinds.StructuredPostal.CITY]?.let {
                    put(
                        CommonDataKinds.StructuredPostal.CITY,
                        it
                    )
                }
                item[CommonDataKinds.StructuredPostal.COUNTRY]?.let {
                    put(
                        CommonDataKinds.StructuredPostal.COUNTRY,
                        it
                    )
                }
                item[CommonDataKinds.StructuredPostal.POSTCODE]?.let {
                    put(
                        CommonDataKinds.StructuredPostal.POSTCODE,
                        it
                    )
                }
                item[CommonDataKinds.StructuredPostal.REGION]?.let {
                    put(
                        CommonDataKinds.StructuredPostal.REGION,
                        it
                    )
                }
                item[CommonDataKinds.StructuredPostal.TYPE]?.let {
                    put(
                        CommonDataKinds.StructuredPostal.TYPE,
                        it
                    )
                }
                item[CommonDataKinds.StructuredPostal.LABEL]?.let {
                    put(
                        CommonDataKinds.StructuredPostal.LABEL,
                        it
                    )
                }
                // MIMETYPE is always set, so every row is stored as a postal address.
                put(
                    ContactsContract.Data.MIMETYPE,
                    CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
                )
                // A raw id of 0 or below is not written, and the row then carries no
                // RAW_CONTACT_ID of its own.
                if (rawId > 0) {
                    put(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                }
            }
            add(newWebPage)
        }
    }

/**
 * Builds the insert and delete lists from the current and original addresses. It always records
 * under hasChanged["address"] whether either list is non-empty, and writes to the provider only
 * when willSubmit is true.
 */
fun EditContactViewModel.insertOrUpdateAddress(
    contactProviderRepo: ContactProviderRepo,
    mBackReference: Int,
    willSubmit: Boolean
) {
    val (insert, delete) = Util.getPairInsertDeleteLists(
        addressState.value.mapNewHash()
            .filterNot {
                // Entries whose DATA1 (the column that FORMATTED_ADDRESS names) is null or empty
                // after mapNewHash are left out before the comparison.
                it[CommonDataKinds.StructuredPostal.DATA1].isNullOrEmpty()
            },
        addressState.value.originalAddress,
    )

    // Adding a map with the key "address" replaces only that key, so flags stored by other
    // sections are kept.
    val hasChanged = editContactState.value.hasChanged
    editContactState.update {
        it.copy(
            hasChanged = hasChanged + mapOf(
                "address" to (insert.isNotEmpty() || delete.isNotEmpty())
            )
        )
    }
    if (willSubmit) {
        // Inserted rows use the state's rawId, and each row is passed to insertContactData with
        // isEdit and mBackReference.
        insert.toAddressContentValues(editContactState.value.rawId).forEach { cv ->
            insertContactData(
                cv,
                editContactState.value.isEdit,
                contactProviderRepo,
                mBackReference
            )
        }
        // Deletes go by each original row's _ID; a missing _ID is passed as -1.
        delete.forEach {
            contactProviderRepo.deleteContactDataById(
                Util.generateDataUriById(
                    it[CommonDataKinds.StructuredPostal._ID]
                        ?.toLong() ?: -1
                )
            )
        }
    }
}
