/*
 * Backs the edit-contact screen. It reads a raw contact id and a phone number from the saved
 * navigation state, loads the contact's ids, sync identifier and photo from the contact
 * repositories, and exposes each editor section as its own state flow. On creation, one coroutine
 * first fills editContactState with rawId, contactId and uuid, then runs the section initialisers
 * in a fixed order; initPhoto reads editState, so it depends on that update coming first. Blocking
 * repository and Util calls run on Dispatchers.IO, and results passed through lift are used only
 * when it yields a value. User actions arrive through onEvent, which updates the matching flow or
 * launches saveContact, either to commit changes or, when closing, to choose between asking to
 * save and exiting.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.lift
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepository
import com.dalnelia.tran.newcontacts.repository.groups.GroupRepository
import com.dalnelia.tran.newcontacts.screens.editcontact.components.accountchooser.AccountUIState
import com.dalnelia.tran.newcontacts.screens.editcontact.components.accountchooser.initAccountSelect
import com.dalnelia.tran.newcontacts.screens.editcontact.components.address.AddressUIDataState
import com.dalnelia.tran.newcontacts.screens.editcontact.components.address.initAddress
import com.dalnelia.tran.newcontacts.screens.editcontact.components.email.EmailUIState
import com.dalnelia.tran.newcontacts.screens.editcontact.components.email.initEmail
import com.dalnelia.tran.newcontacts.screens.editcontact.components.event.EventUIState
import com.dalnelia.tran.newcontacts.screens.editcontact.components.event.initEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.group.GroupEditData
import com.dalnelia.tran.newcontacts.screens.editcontact.components.group.initGroup
import com.dalnelia.tran.newcontacts.screens.editcontact.components.imm.ImmUIState
import com.dalnelia.tran.newcontacts.screens.editcontact.components.imm.initImm
import com.dalnelia.tran.newcontacts.screens.editcontact.components.name.AccountNameUIState
import com.dalnelia.tran.newcontacts.screens.editcontact.components.name.initDisplayName
import com.dalnelia.tran.newcontacts.screens.editcontact.components.note.NoteUIState
import com.dalnelia.tran.newcontacts.screens.editcontact.components.note.initNote
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.PhoneUIState
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.initPhone
import com.dalnelia.tran.newcontacts.screens.editcontact.components.relation.RelationUIState
import com.dalnelia.tran.newcontacts.screens.editcontact.components.relation.initRelation
import com.dalnelia.tran.newcontacts.screens.editcontact.components.website.WebsiteUIState
import com.dalnelia.tran.newcontacts.screens.editcontact.components.website.initWebsite
import com.dalnelia.tran.newcontacts.util.Util
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Hilt supplies the SavedStateHandle and the three repositories. applicationRepo provides both the
 * Application used for photo and image reads and the account types passed to the photo row query.
 */
@HiltViewModel
class EditContactViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    val applicationRepo: ApplicationRepo,
    val contactDetailRepo: ContactDetailRepository,
    val groupRepository: GroupRepository,
) : ViewModel() {
    /**
     * Editor-wide state. rawId, contactId, uuid and isEdit are written in init, while
     * showAskToSave and willExit are the flags onEvent raises to drive the save prompt and
     * closing.
     */
    val editContactState = MutableStateFlow(EditContactUIState())
    /**
     * Each section flow from here on starts at its type's default value.
     */
    val selectAccountState = MutableStateFlow(AccountUIState())
    val accountPhotoState = MutableStateFlow(AccountPhotoUIState())
    val nameState = MutableStateFlow(
        AccountNameUIState()
    )
    val phoneState = MutableStateFlow(PhoneUIState())
    val emailState = MutableStateFlow(EmailUIState())
    val addressState = MutableStateFlow(AddressUIDataState())
    val websiteState = MutableStateFlow(WebsiteUIState())
    val immState = MutableStateFlow(ImmUIState())
    val relationState = MutableStateFlow(RelationUIState())
    val noteState = MutableStateFlow(NoteUIState())
    val eventState = MutableStateFlow(EventUIState())
    val groupState = MutableStateFlow(GroupEditData())

    /**
     * Read-only views of the flows above. Each getter returns the same instance typed as
     * StateFlow, so the screen observes every update written to the mutable field.
     */
    val editState: StateFlow<EditContactUIState> get() = editContactState
    val selectAccountUIState: StateFlow<AccountUIState> get() = selectAccountState
    val accountPhotoUIState: StateFlow<AccountPhotoUIState> get() = accountPhotoState
    val accountNameUIState: StateFlow<AccountNameUIState> get() = nameState
    val accountPhoneUIState: StateFlow<PhoneUIState> get() = phoneState
    val accountEmailUIState: StateFlow<EmailUIState> get() = emailState
    val accountAddressUIState: StateFlow<AddressUIDataState> get() = addressState
    val websiteUIState: StateFlow<WebsiteUIState> get() = websiteState
    val immUIState: StateFlow<ImmUIState> get() = immState
    val relationUIState: StateFlow<RelationUIState> get() = relationState
    val noteUIState: StateFlow<NoteUIState> get() = noteState
    val eventUIState: StateFlow<EventUIState> get() = eventState
    val groupUIState: StateFlow<GroupEditData> get() = groupState


    /**
     * Held as a lambda, so the saved state is read again on each call rather than once at
     * construction.
     */
    val parseRawId: () -> Long? = {
        try {
            // The id arrives as a Long (LongType route argument). A missing key makes the `!!`
            // throw, which is caught here, so a missing id, like a zero or negative one, yields
            // null and the screen starts empty.
            val temp = savedStateHandle.get<Long>("raw_contact_id")!!
            if (temp > 0) temp else null
        } catch (e: Exception) {
            // Any exception is logged and mapped to null rather than failing init.
            Util.verboseLog(e)
            null
        }
    }

    val parsePhoneIntent: () -> String? = {
        try {
            // A missing "phone" key gives null without throwing; init then passes an empty string
            // to initPhone.
            savedStateHandle.get<String>("phone")
        } catch (e: Exception) {
            Util.verboseLog(e)
            null
        }
    }

    init {
        // All loading runs in this one coroutine, so the section initialisers below start only
        // after the id lookup has finished and written editContactState.
        viewModelScope.launch {
            val phone = parsePhoneIntent()
            // Without a positive raw id, the lookup is skipped and editContactState keeps its
            // default values, so the sections are set up as for a new contact.
            parseRawId()?.let { rawId ->
                lift(
                    withContext(Dispatchers.IO) {
                        // Asks only for the contact_id and sync4 columns of this raw contact. The
                        // query runs on the IO dispatcher, and the block below runs only if lift
                        // yields a result.
                        contactDetailRepo
                            .getColumnsDataByRawId(
                                rawId,
                                listOf("contact_id", "sync4")
                                    .toTypedArray()
                            )
                    }
                )?.let {
                    // A missing contact_id becomes -1, which initPhoto then passes on to
                    // Util.getPhoto.
                    val contactId = it["contact_id"]?.toLong() ?: -1L
                    // The sync4 value is passed through Util.extractUUID and stored as uuid.
                    val userName = Util.extractUUID(it["sync4"].toString())
                    editContactState.update { uistate ->
                        uistate.copy(
                            rawId = rawId, contactId = contactId,
                            uuid = userName, isEdit = rawId > 0
                        )
                    }
                }
            }
            // These run in this order after the state update; initPhoto reads editState, so moving
            // them before the lookup would make it see the default state.
            initAccountSelect()
            initPhoto()
            initDisplayName()
            initPhone(phone.orEmpty())
            initEmail()
            initNote()
            initAddress()
            initWebsite()
            initImm()
            initRelation()
            initEvent()
            initGroup()
        }
    }

    private suspend fun initPhoto() {
        // New contacts skip every read below, so accountPhotoState keeps its defaults.
        if (!editState.value.isEdit) return
        // Photo bytes are fetched by contactId, not rawId; if lift yields null, imageData is set
        // to null in the update below.
        val photo = lift(withContext(Dispatchers.IO) {
            Util.getPhoto(
                applicationRepo.application, editState.value.contactId
            )
        })
        // The letter comes from the raw contact's phonebook_label. When the lookup yields nothing,
        // "#" is used, so the avatar shows "#".
        val label = withContext(Dispatchers.IO) {
            lift(contactDetailRepo.getRawContactData(editState.value.rawId))?.let { it["phonebook_label"].toString() }
                ?: "#"
        }
        // Queries photo data rows for this raw contact, passing the account types from
        // applicationRepo and asking only for the hash_id and _id columns.
        val temp = withContext(Dispatchers.IO) {
            when (val dataCursor = contactDetailRepo.getAllDataByRawId(
                applicationRepo.accountTypes,
                editState.value.rawId, // specific raw contact
                "vnd.android.cursor.item/photo", // specific data type
                listOf("hash_id", "_id")
                    .toTypedArray()
            )) {
                is MyError -> {
                    // A failed query is logged and treated like a contact with no photo row, so
                    // imageHash and photoId end up null.
                    Util.verboseLog(dataCursor.error)
                    null
                }

                is MySuccess -> {
                    // Takes the first photo row whose hash_id is non-empty; none for a contact
                    // without a photo.
                    dataCursor.value.firstOrNull { it["hash_id"].toString().isNotEmpty() }
                }
            }
        }
        // Only the label's first character is kept; for example, a label "MA" gives letter "M".
        // imageHash and photoId stay null when no photo row was found.
        accountPhotoState.update {
            it.copy(
                imageData = photo,
                letter = label[0].toString(),
                imageHash = temp?.get("hash_id"),
                photoId = temp?.get("_id")?.toLong()
            )
        }

    }

    /**
     * Dispatches each UI event. State changes go through update, and work that reads files or
     * saves runs in viewModelScope, so it is cancelled along with the ViewModel.
     */
    fun onEvent(event: EditContactEvent) {
        when (event) {
            is EditContactEvent.AccountEvent -> {
                when (event) {
                    is EditContactEvent.AccountEvent.AccountSelectEvent -> {
                        selectAccountState.update {
                            // Only the chosen account changes; copy keeps the rest of
                            // AccountUIState.
                            it.copy(selectAccount = event.account)
                        }
                    }
                }
            }

            is EditContactEvent.AvatarChooser -> {
                when (event) {
                    is EditContactEvent.AvatarChooser.AvatarChooseEvent -> {
                        // The picked image's bytes are read on the IO dispatcher; if lift yields
                        // null, the previous photo stays in place.
                        viewModelScope.launch {
                            lift(withContext(Dispatchers.IO) {
                                Util.toByteArray(
                                    event.uri,
                                    applicationRepo.application
                                )
                            })?.let { photo ->
                                accountPhotoState.update {
                                    // Only imageData is replaced; imageHash and photoId keep the
                                    // values set by initPhoto.
                                    it.copy(imageData = photo) // save photo state
                                }
                            }
                        }
                    }
                }
            }

            is EditContactEvent.OnLoading -> {

            }

            EditContactEvent.CloseContact -> {
                viewModelScope.launch {
                    // Closing first runs saveContact as a dry run (nothing written). Any changed
                    // section asks whether to save; otherwise willExit closes the screen directly.
                    saveContact(false) {
                        if (it) {
                            // changes to save
                            editContactState.update {
                                it.copy(showAskToSave = true)
                            }
                        } else {
                            editContactState.update {
                                it.copy(willExit = true)
                            }
                        }
                    }
                }
            }

            EditContactEvent.SaveContact -> {
                // Submits straight away, without first checking whether anything changed.
                viewModelScope.launch { saveContact(willSubmit = true) }
            }

            is EditContactEvent.InsertContactSuccess -> {}
            is EditContactEvent.SaveWarningDialog -> {
                when (event) {
                    is EditContactEvent.SaveWarningDialog.Discard -> {
                        // Discarding sets willExit without calling saveContact, so unsaved edits
                        // are dropped.
                        editContactState.update {
                            it.copy(willExit = true)
                        }
                    }

                    is EditContactEvent.SaveWarningDialog.Save -> {
                        // Saving from the dialog makes the same submitting call as the SaveContact
                        // event.
                        viewModelScope.launch { saveContact(willSubmit = true) }
                    }

                    is EditContactEvent.SaveWarningDialog.OnDimiss -> {
                        // Dismissing the warning dialog clears the showAskToSave flag that
                        // CloseContact set, returning to the editor.
                        editContactState.update {
                            it.copy(showAskToSave = false)
                        }
                    }
                }
            }
        }
    }

}
