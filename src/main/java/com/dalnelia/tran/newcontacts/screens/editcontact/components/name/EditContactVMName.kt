/*
 * Loads, edits and saves a contact's structured name, nickname and organization rows through the
 * Android contacts provider. initDisplayName runs three reads for the current raw contact, one per
 * MIME type, and copies the first row of each into nameState. Those copies include stored row ids,
 * hashes and which optional fields to show. onDisplayNameEvent then changes single fields of
 * nameState as the user types. insertUpdateName later compares hashes held in accountNameUIState
 * and records whether anything changed; when submitting, it turns each changed section into
 * ContentValues through the convert functions and either updates the existing row or inserts a new
 * one.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.name

import android.content.ContentValues
import android.provider.ContactsContract

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.contactDataUpdateOp2
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactUIState
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.insertContactData
import com.dalnelia.tran.newcontacts.util.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Does nothing for a new contact, since only an edit has a raw contact to read. The three reads
 * run one after another, each on Dispatchers.IO, and each result is applied to nameState back on
 * the caller's context. A failed read is only logged, and the later reads still run. Every read
 * casts editContactState.value to EditContactUIState to get rawId, so the state must be of that
 * type whenever isEdit is true.
 */
suspend fun EditContactViewModel.initDisplayName() {
    if (!editContactState.value.isEdit) return
    // Requests the StructuredName columns for this raw contact; the code below treats each
    // returned row as a map from these column names to text.
    val result = withContext(Dispatchers.IO) {
        contactDetailRepo.getAllDataByRawId(
            applicationRepo.accountTypes,
            (editContactState.value as EditContactUIState).rawId,
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            arrayOf(
                ContactsContract.Data._ID,
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                ContactsContract.CommonDataKinds.StructuredName.SUFFIX,
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME,
                ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME,
                ContactsContract.Data.HASH_ID
            )
        )
    }
    when (result) {
        is MyError -> {
            // A failed name read leaves nameState exactly as it was.
            Util.verboseLog(result.error)
        }

        is MySuccess<*> -> {
            // Smart-casts value for the lines below; the element types of a generic list are not
            // checked at runtime by this cast.
            result.value as List<Map<String, String>>
            // Only the first row is used; a contact without one keeps the state. Any further
            // StructuredName rows are ignored.
            nameState.update { state ->
                val indexMap: Map<String, String> = result.value.firstOrNull() ?: return@update state
                // Each part goes through toString before replaceNull, so a column missing from the
                // map reaches replaceNull as the text "null" rather than a Kotlin null.
                val givenName =
                    Util.replaceNull(indexMap[ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME].toString())
                val familyName =
                    Util.replaceNull(indexMap[ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME].toString())
                val middleName =
                    Util.replaceNull(indexMap[ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME].toString())
                val prefix =
                    Util.replaceNull(indexMap[ContactsContract.CommonDataKinds.StructuredName.PREFIX].toString())
                val suffix =
                    Util.replaceNull(indexMap[ContactsContract.CommonDataKinds.StructuredName.SUFFIX].toString())
                val phoneticFirstName =
                    Util.replaceNull(indexMap[ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME].toString())
                val phoneticLastName =
                    Util.replaceNull(indexMap[ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME].toString())

                // Stored as localHashName so insertUpdateName can compare it with the current
                // nameHash to tell whether the name changed; a missing hash becomes the text
                // "null" here.
                val nameHashId =
                    indexMap[ContactsContract.Data.HASH_ID].toString()
                // Row id used later to update this row in place. It is null when the row has no
                // _ID, and toLong throws NumberFormatException if the text is not a whole number.
                val nameId =
                    indexMap[ContactsContract.Data._ID]?.toLong()
                // Middle name, suffix, prefix and both phonetic names are shown only when they
                // have text; an empty value sets their entry to false. Worked example of the
                // update helper: {a=false, b=false}.update(c, true) maps every entry to the pair c
                // to true, and plus then gives {a=false, b=false, c=true}. On an empty map there
                // are no entries to map, so nothing is added.
                state.copy(
                    firstName = givenName,
                    lastName = familyName,
                    middleName = middleName,
                    namePrefix = prefix,
                    nameSuffix = suffix,
                    phoneticFirstName = phoneticFirstName,
                    phoneticLastName = phoneticLastName,
                    localHashName = nameHashId,
                    nameId = nameId,
                    visibilityList = nameState.value.visibilityList.update(
                        com.dalnelia.tran.newcontacts.R.string.middle_name,
                        middleName.isNotEmpty()
                    ).update(
                        com.dalnelia.tran.newcontacts.R.string.name_suffix,
                        suffix.isNotEmpty()
                    )
                        .update(
                            com.dalnelia.tran.newcontacts.R.string.name_prefix,
                            prefix.isNotEmpty()
                        )
                        .update(
                            com.dalnelia.tran.newcontacts.R.string.phonetic_last_name,
                            phoneticLastName.isNotEmpty()
                        )
                        .update(
                            com.dalnelia.tran.newcontacts.R.string.phonetic_first_name,
                            phoneticFirstName.isNotEmpty()
                        )
                )
            }
        }
    }

    // Second read: the Nickname row for the same raw contact, with its hash and row id.
    val result2 = withContext(Dispatchers.IO) {
        contactDetailRepo.getAllDataByRawId(
            applicationRepo.accountTypes,
            (editContactState.value as EditContactUIState).rawId,
            ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
            arrayOf(
                ContactsContract.CommonDataKinds.Nickname.NAME,
                ContactsContract.Data.HASH_ID,
                ContactsContract.Data._ID
            )
        )
    }
    when (result2) {
        is MyError -> {
            // A failed nickname read leaves nameState unchanged and the organization read still
            // runs.
            Util.verboseLog(result2.error)
        }

        is MySuccess<*> -> {
            // Same cast as the name read. A contact without a nickname reads as an empty row.
            result2.value as List<Map<String, String>>
            // Unlike the other two reads, a missing row still updates the state. With the empty
            // map, the nickname goes through replaceNull from the text "null", nickNameId becomes
            // null and the hash text becomes "null".
            val indexMap: Map<String, String> = result2.value.firstOrNull() ?: emptyMap()
            val nickname =
                Util.replaceNull(indexMap[ContactsContract.CommonDataKinds.Nickname.NAME].toString())
            val nameHash = indexMap[ContactsContract.Data.HASH_ID].toString()
            // A null id here makes insertUpdateName insert a new nickname row instead of updating
            // one.
            val nickNameId = indexMap[ContactsContract.Data._ID]?.toLong()
            nameState.update {
                it.copy(
                    nickname = nickname,
                    // No stored hash for an empty nickname
                    localHashNickName = if (nickname.isEmpty()) {
                        ""
                    } else {
                        nameHash
                    }, nickNameId = nickNameId,
                    visibilityList = nameState.value.visibilityList.update(
                        com.dalnelia.tran.newcontacts.R.string.nickname,
                        nickname.isNotEmpty()
                    )
                )
            }
        }
    }

    // Third read: the Organization row, giving company, department and title.
    val result3 = withContext(Dispatchers.IO) {
        contactDetailRepo.getAllDataByRawId(
            applicationRepo.accountTypes,
            (editContactState.value as EditContactUIState).rawId,
            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
            arrayOf(
                ContactsContract.CommonDataKinds.Organization.COMPANY,
                ContactsContract.CommonDataKinds.Organization.DEPARTMENT,
                ContactsContract.CommonDataKinds.Organization.TITLE,
                ContactsContract.Data.HASH_ID,
                ContactsContract.Data._ID
            )
        )
    }
    when (result3) {
        is MyError -> {
            // A failed organization read is only logged; the name and nickname results already
            // applied stay in nameState.
            Util.verboseLog(result3.error)
        }

        is MySuccess<*> -> {
            // Same cast as above. Only the first organization row is read; none keeps the state.
            result3.value as List<Map<String, String>>
            nameState.update { state ->
                val indexMap: Map<String, String> = result3.value.firstOrNull() ?: return@update state
                val company =
                    Util.replaceNull(indexMap[ContactsContract.CommonDataKinds.Organization.COMPANY].toString())
                val department =
                    Util.replaceNull(indexMap[ContactsContract.CommonDataKinds.Organization.DEPARTMENT].toString())
                val title =
                    Util.replaceNull(indexMap[ContactsContract.CommonDataKinds.Organization.TITLE].toString())
                // Kept as a nullable string without toString, so a missing hash stays null here,
                // unlike the name and nickname hashes.
                val nameHash =
                    indexMap[ContactsContract.Data.HASH_ID]
                // companyId decides, in insertUpdateName, between updating this row and inserting
                // a new one.
                val nameId = indexMap[ContactsContract.Data._ID]
                    ?.toLong()
                // Department and title are shown only when non-empty; company gets no visibility
                // entry from this read.
                state.copy(
                    company = company, dept = department, title = title,
                    localHashCompany = nameHash,
                    companyId = nameId,
                    visibilityList = nameState.value.visibilityList.update(
                        com.dalnelia.tran.newcontacts.R.string.department,
                        department.isNotEmpty()
                    )
                        .update(
                            com.dalnelia.tran.newcontacts.R.string.title,
                            title.isNotEmpty()
                        )
                )
            }
        }
    }
}

/**
 * Each field event copies one value into nameState as given, with no trimming or checks.
 * Visibility is not touched by these events, so clearing a field leaves it shown.
 */
fun EditContactViewModel.onDisplayNameEvent(displayNameEvent: DisplayNameEvent) {
    when (displayNameEvent) {
        is DisplayNameEvent.FirstNameEvent -> {
            this.nameState.update {
                it.copy(firstName = displayNameEvent.firstName)
            }
        }

        is DisplayNameEvent.LastNameEvent -> {
            this.nameState.update {
                it.copy(lastName = displayNameEvent.lastName)
            }
        }

        is DisplayNameEvent.MiddleNameEvent -> {
            this.nameState.update {
                it.copy(middleName = displayNameEvent.middleName)
            }
        }

        is DisplayNameEvent.NamePrefixEvent -> {
            this.nameState.update {
                it.copy(namePrefix = displayNameEvent.namePrefix)
            }
        }

        is DisplayNameEvent.NameSuffixEvent -> {
            this.nameState.update {
                it.copy(nameSuffix = displayNameEvent.nameSuffix)
            }
        }

        is DisplayNameEvent.PhoneticFirstNameEvent -> {
            this.nameState.update {
                it.copy(phoneticFirstName = displayNameEvent.phoneticFirstNameEvent)
            }
        }

        is DisplayNameEvent.PhoneticLastNameEvent -> {
            this.nameState.update {
                it.copy(phoneticLastName = displayNameEvent.phoneticLastNameEvent)
            }
        }

        is DisplayNameEvent.CompanyEvent -> {
            this.nameState.update {
                it.copy(company = displayNameEvent.company)
            }
        }

        is DisplayNameEvent.DeptEvent -> {
            this.nameState.update {
                it.copy(dept = displayNameEvent.dept)
            }
        }

        is DisplayNameEvent.TitleEvent -> {
            this.nameState.update {
                it.copy(title = displayNameEvent.title)
            }
        }

        is DisplayNameEvent.NickNameEvent -> {
            this.nameState.update {
                it.copy(nickname = displayNameEvent.nickname)
            }
        }

        is DisplayNameEvent.AddFieldEvent -> {
            // Marks the field with this string resource id as shown. Through the update helper,
            // the key is added even if it was absent, but only when the visibility map already has
            // at least one entry.
            val resId = displayNameEvent.resId
            this.nameState.update {
                it.copy(
                    visibilityList = nameState.value.visibilityList.update(
                        resId,
                        true
                    )
                )
            }
        }
    }
}

/**
 * Builds the values for a StructuredName data row using the generic DATA columns: DATA2 given,
 * DATA3 family, DATA4 prefix, DATA5 middle, DATA6 suffix, DATA7 phonetic given and DATA9 phonetic
 * family. Null fields are not put at all, while an empty string is put as empty text.
 */
fun AccountNameUIState.convertToNameContentValues(rawId: Long): ContentValues {
    val accountNameContentValue = ContentValues()
    if (this.firstName != null) {
        accountNameContentValue.put(
            ContactsContract.Data.DATA2,
            this.firstName
        )
    }
    if (this.lastName != null) {
        accountNameContentValue.put(
            ContactsContract.Data.DATA3,
            this.lastName
        )
    }
    if (this.middleName != null) {
        accountNameContentValue.put(
            ContactsContract.Data.DATA5,
            this.middleName
        )
    }
    if (this.namePrefix != null) {
        accountNameContentValue.put(
            ContactsContract.Data.DATA4,
            this.namePrefix
        )
    }
    if (this.nameSuffix != null) {
        accountNameContentValue.put(
            ContactsContract.Data.DATA6,
            this.nameSuffix
        )
    }
    if (this.phoneticFirstName != null) {
        accountNameContentValue.put(
            ContactsContract.Data.DATA7,
            this.phoneticFirstName
        )
    }
    if (this.phoneticLastName != null) {
        accountNameContentValue.put(
            ContactsContract.Data.DATA9,
            this.phoneticLastName
        )
    }
    // RAW_CONTACT_ID is set only for a rawId above zero; a rawId of 0 or less leaves the column
    // out.
    if (rawId > 0) accountNameContentValue.put(ContactsContract.Data.RAW_CONTACT_ID, rawId)
    // HASH_ID and MIMETYPE are always put, the hash even when nameHash is null.
    accountNameContentValue.put(
        ContactsContract.Data.HASH_ID,
        this.nameHash
    )
    accountNameContentValue.put(
        ContactsContract.Data.MIMETYPE,
        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
    )
    return accountNameContentValue
}

/**
 * Builds the Organization row: DATA1 company, DATA4 title and DATA5 department, each only when not
 * null. No HASH_ID is put for this kind, and MIMETYPE is always set.
 */
fun AccountNameUIState.convertToCompanyContentValues(rawId: Long): ContentValues {
    val accountCompanyContentValue = ContentValues()
    if (this.title != null) {
        accountCompanyContentValue.put(
            ContactsContract.Data.DATA4,
            this.title
        )
    }
    if (this.company != null) {
        accountCompanyContentValue.put(
            ContactsContract.Data.DATA1,
            this.company
        )
    }
    if (this.dept != null) {
        accountCompanyContentValue.put(
            ContactsContract.Data.DATA5,
            this.dept
        )
    }
    if (rawId > 0) accountCompanyContentValue.put(
        ContactsContract.Data.RAW_CONTACT_ID,
        rawId
    )
    accountCompanyContentValue.put(
        ContactsContract.Data.MIMETYPE,
        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
    )
    return accountCompanyContentValue
}

/**
 * Builds the Nickname row with DATA1 as the name. Everything, including MIMETYPE and
 * RAW_CONTACT_ID, is put only when nickname is not null, so a null nickname gives empty
 * ContentValues.
 */
fun AccountNameUIState.convertToNicknameContentValues(rawId: Long): ContentValues {
    val accountNicknameContentValues = ContentValues()
    if (this.nickname != null) {
        accountNicknameContentValues.put(
            ContactsContract.Data.DATA1,
            this.nickname
        )
        accountNicknameContentValues.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE
        )
        if (rawId > 0) accountNicknameContentValues.put(
            ContactsContract.Data.RAW_CONTACT_ID,
            rawId
        )
    }
    return accountNicknameContentValues
}

/**
 * Runs in two modes. With willSubmit false, it only records whether the name, company or nickname
 * hash changed, under the "name" key of editContactState.hasChanged, and then returns. With
 * willSubmit true, it also writes each changed section in the order name, company, nickname. A
 * stored row id above zero means that row is updated through contactDataUpdateOp2; otherwise a new
 * row is inserted through insertContactData with isEdit and mBackReference.
 */
fun EditContactViewModel.insertUpdateName(
    contactProviderRepo: ContactProviderRepo,
    mBackReference: Int,
    willSubmit: Boolean
) {
    // Each flag comes from Util.compareHashChange, applied to the hash read at load time and the
    // current hash of the same section.
    val hasChangedName =
        Util.compareHashChange(accountNameUIState.value.localHashName, accountNameUIState.value.nameHash)
    val hasChangedCompany = Util.compareHashChange(
        accountNameUIState.value.localHashCompany,
        accountNameUIState.value.companyHash
    )
    val hasChangedNickname = Util.compareHashChange(
        accountNameUIState.value.localHashNickName,
        accountNameUIState.value.nickNameHash
    )

    // plus replaces any earlier "name" entry and keeps the other keys, so the map holds one
    // combined flag for all three sections.
    val hasChanged = editContactState.value.hasChanged
    editContactState.update {
        it.copy(hasChanged = hasChanged.plus(mapOf("name" to (hasChangedNickname || hasChangedCompany || hasChangedName))))
    }
    if (!willSubmit) return
    if (hasChangedName) {
        val nameId = accountNameUIState.value.nameId
        // An id that is null, zero or negative means no stored row was read, as for a new contact
        // or one without a name row, so a new row is inserted.
        if (nameId != null &&
            nameId > 0
        )
            // The ContentValues are built from the state at this moment, with
            // editContactState.rawId as the raw contact id.
            contactDataUpdateOp2(
                accountNameUIState.value.convertToNameContentValues(
                    editContactState.value
                        .rawId
                ),
                contactProviderRepo,
                nameId
            )
        else insertContactData(
            accountNameUIState.value.convertToNameContentValues(
                editContactState.value
                    .rawId
            ),
            editContactState.value.isEdit, contactProviderRepo,
            mBackReference
        )
    }

    // Same update-or-insert choice for the organization row, keyed by companyId.
    if (hasChangedCompany) {
        val companyId = accountNameUIState.value.companyId
        if (companyId != null && companyId > 0)
            contactDataUpdateOp2(
                accountNameUIState.value
                    .convertToCompanyContentValues(editContactState.value.rawId),
                contactProviderRepo,
                companyId
            )
        else {
            insertContactData(
                accountNameUIState.value
                    .convertToCompanyContentValues(editContactState.value.rawId),
                editContactState.value.isEdit,
                contactProviderRepo,
                mBackReference
            )
        }
    }

    // Same choice for the nickname, keyed by nickNameId; a null nickname passes empty
    // ContentValues to whichever call runs.
    if (hasChangedNickname) {
        val nickNameId = accountNameUIState.value.nickNameId
        if (nickNameId != null && nickNameId > 0)
            contactDataUpdateOp2(
                accountNameUIState.value
                    .convertToNicknameContentValues(editContactState.value.rawId),
                contactProviderRepo,
                nickNameId
            )
        else insertContactData(
            accountNameUIState.value.convertToNicknameContentValues(
                editContactState.value
                    .rawId
            ),
            editContactState.value.isEdit, contactProviderRepo,
            mBackReference
        )
    }
}

// Sets [pos] to [isSelect]; an empty map is returned unchanged.
fun Map<Int, Boolean>.update(pos: Int, isSelect: Boolean): Map<Int, Boolean> =
    this.plus(this.map { pos to isSelect })
