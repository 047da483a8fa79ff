/*
 * Drives a contact details screen: it turns the raw contact id from the navigation arguments into
 * its contact id, then keeps one ContactDetailUIState in step with that raw contact's data rows.
 * Start-up first looks up contact_id on an IO thread and stores both ids, and only then starts
 * collecting the repository flow; the photo step later reads contactId back from the state. Each
 * flow emission maps MIME types to rows, and each known kind becomes display fields, with the
 * label column replaced by a type name built through Util. Favorite and delete actions arrive
 * through onEvent, run repository calls on IO and change the state only on success.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails

import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.lift
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepoFlow
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepository
import com.dalnelia.tran.newcontacts.util.Util
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

/**
 * Hilt builds this view model; savedStateHandle is a plain constructor parameter rather than a
 * property, so only the init block below can read the navigation argument.
 */
@HiltViewModel
class ContactDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val applicationRepo: ApplicationRepo,
    private val contactDetailRepo: ContactDetailRepository,
    private val contactDetailRepoFlow: ContactDetailRepoFlow,
) : ViewModel() {

    /**
     * All screen fields live in one immutable state object, and every step replaces it with a
     * copy, so each update changes only the fields it names. A section whose kind is missing from
     * an emission leaves its fields as they were.
     */
    private val _uiState = MutableStateFlow(ContactDetailUIState())
    /**
     * The getter hands out the same flow object typed as read-only StateFlow, so the screen can
     * observe it but cannot write to it.
     */
    val uiState: StateFlow<ContactDetailUIState> get() = _uiState

    /**
     * Held and exposed the same way as the main state, but as a separate DebugRawContact flow.
     */
    private val _debugUIState = MutableStateFlow(DebugRawContact())
    val debugState: StateFlow<DebugRawContact> get() = _debugUIState

    init {
        viewModelScope.launch {
            // Loading is shown before the contact_id lookup, which runs on IO and can take a
            // moment.
            _uiState.update { it.copy(isLoading = true) }
            // The argument is a Long (LongType in the graph). If it is absent, this throws and
            // nothing else in this block runs.
            val rawId = savedStateHandle.get<Long>("raw_contact_id")!!
            // Only the contact_id column is requested for this raw id. If the lookup gives no
            // value, contactId is null, the ids are not stored and detail loading never starts.
            val contactId = withContext(Dispatchers.IO) {
                contactDetailRepo.getColumnsDataByRawId(rawId, arrayOf("contact_id"))
                    .lift()?.get("contact_id")?.toLong()
            }

            if (contactId != null) {
                _uiState.update {
                    it.copy(
                        rawContactId = rawId,
                        contactId = contactId,
                    )
                }

                // This runs in its own coroutine because getDetailData suspends for as long as the
                // data flow stays active. Awaited inline, it would keep the next line from
                // clearing isLoading.
                viewModelScope.launch { getDetailData(rawId) }
            }
            // Runs whether or not the lookup found an id; each detail pass then sets isLoading on
            // and off again by itself.
            _uiState.update { it.copy(isLoading = false) }
        }

    }

    /**
     * Collects the data flow of one raw contact and rebuilds the matching state fields for every
     * new emission. It suspends until the flow completes or viewModelScope is cancelled.
     */
    private suspend fun getDetailData(rawId: Long) {
        // The query runs on IO through flowOn. distinctUntilChanged drops an emission equal to the
        // one before, and collectLatest cancels a pass that is still running when new data
        // arrives, including its group and photo calls. A cancelled pass can leave isLoading true
        // until the next pass ends.
        contactDetailRepoFlow.getAllDataFlowByRawId(rawId)
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .collectLatest { result ->
                when (result) {
                    is MySuccess -> {
                        // Keys are MIME types such as the Organization item type; each value is a
                        // list of rows, each row a map of column name to string value.
                        val contactContentValuesWithMti = result.value
                        _uiState.update { it.copy(isLoading = true) }
                        // Only the first organization row is used, and jobTitle is set only when
                        // that row exists.
                        val organizations = contactContentValuesWithMti[CommonDataKinds.Organization.CONTENT_ITEM_TYPE]?.firstOrNull()
                        if(organizations != null){
                            val jobTitle = organizations.get(CommonDataKinds.Organization.TITLE)
                            val department = organizations.get(CommonDataKinds.Organization.DEPARTMENT)
                            val company = organizations.get(CommonDataKinds.Organization.COMPANY)
                            // Empty and missing parts are dropped before the join. For example,
                            // title "Manager", no department and company "Sales" give "Manager •
                            // Sales"; if all three are empty, the result is "".
                            val organizationData =
                                listOfNotNull(jobTitle, department, company).filter { it.isNotEmpty() }
                                    .joinToString(" • ")
                            _uiState.update { state ->
                                state.copy(
                                    jobTitle = organizationData
                                )
                            }
                        }

                        // Only the first nickname row is read, and nickName changes only when its
                        // NAME value is present.
                        val nicknames = contactContentValuesWithMti[CommonDataKinds.Nickname.CONTENT_ITEM_TYPE]?.first()
                        if(nicknames != null){
                            val nickname = nicknames.get(CommonDataKinds.Nickname.NAME)
                            if(nickname!=null){
                                _uiState.update { state->
                                    state.copy(nickName = nickname)
                                }
                            }

                        }

                        // Like the nickname, the note comes from the first note row and is written
                        // only when present.
                        val notes = contactContentValuesWithMti[CommonDataKinds.Note.CONTENT_ITEM_TYPE]?.first()
                        if(notes != null){
                            val note = notes.get(CommonDataKinds.Note.NOTE)
                            if(note!=null){
                                _uiState.update { state->
                                    state.copy(note = note)
                                }
                            }
                        }

                        // The structured-name row supplies the display name, the phonebook label
                        // and the starred flag.
                        val names = contactContentValuesWithMti[CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE]?.first()
                        if(names != null){
                            val name = names.get(CommonDataKinds.StructuredName.DISPLAY_NAME)
                            if(name!=null){
                                _uiState.update { state->
                                    state.copy(displayName = name)
                                }
                            }

                            val phonebookLabel = names.get("phonebook_label")
                            if(phonebookLabel!=null){
                                _uiState.update { state->
                                    state.copy(phoneBookName = phonebookLabel)
                                }
                            }

                            // A missing STARRED value counts as 0, so the contact is not a
                            // favorite; any nonzero value, such as 1, marks it as a favorite. This
                            // runs on every emission, so it can overwrite isFavorite after a star
                            // toggle.
                            val isStarred = (names.get(CommonDataKinds.StructuredName.STARRED)?.toInt() ?: 0) != 0
                            _uiState.update { state ->
                                state.copy(isFavorite = isStarred)
                            }

                        }

                        val addressesContentValues = contactContentValuesWithMti[CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE]
                        if(addressesContentValues!=null){
                            // Each address row keeps all its columns except LABEL, which is
                            // replaced by the name Util.getAddressType builds from the row's type
                            // code and custom label.
                            val addresses = addressesContentValues.map {
                                val typeInt = Util.getType(it)
                                val label = Util.getLabel(it)
                                val addressTypeName = Util.getAddressType(
                                    applicationRepo.application,
                                    typeInt,
                                    label = label,
                                )
                                it.filterKeys { key ->
                                    key != CommonDataKinds.StructuredPostal.LABEL
                                } + mapOf(CommonDataKinds.StructuredPostal.LABEL to addressTypeName)
                            }.filter { Util.getData(it)?.isNotEmpty() == true }
                            _uiState.update { state ->
                                state.copy(
                                    addresses = (addresses),
                                    primaryAddress = Util.getPrimary(addresses)
                                )
                            }
                        }

                        val emailContentValues = contactContentValuesWithMti[CommonDataKinds.Email.CONTENT_ITEM_TYPE]
                        if(emailContentValues!=null){
                            val emails = emailContentValues.map {
                                val typeInt = Util.getType(it)
                                val label = Util.getLabel(it)
                                val emailTypeName = Util.getEmailType(
                                    applicationRepo.application,
                                    typeInt,
                                    label = label,
                                )
                                // Removing LABEL first and adding it afterwards lets the type name
                                // replace any custom label. The CONTACT_ID entry comes last, so it
                                // overrides any CONTACT_ID already in the row.
                                it.filterKeys { key ->
                                    key != CommonDataKinds.Email.LABEL
                                } + mapOf(CommonDataKinds.Email.LABEL to emailTypeName) + mapOf(ContactsContract.Data.CONTACT_ID to rawId.toString())
                            }.filter { Util.getData(it)?.isNotEmpty() == true }
                            _uiState.update { state ->
                                state.copy(
                                    emails = (emails),
                                    primaryEmail = Util.getPrimary(emails)
                                )
                            }
                        }

                        val phoneContentValues = contactContentValuesWithMti[CommonDataKinds.Phone.CONTENT_ITEM_TYPE]
                        if(phoneContentValues!=null){
                            val phones = phoneContentValues.map {
                                val typeInt = Util.getType(it)
                                val label = Util.getLabel(it)
                                val phoneTypeName = Util.getPhoneType(
                                    applicationRepo.application,
                                    typeInt,
                                    label = label,
                                )
                                // Here the row's own columns come last, so a CONTACT_ID in the row
                                // wins over rawId, while the LABEL key is removed from the row
                                // first so the type name survives.
                                mapOf(ContactsContract.Data.CONTACT_ID to rawId.toString()) + mapOf(
                                    CommonDataKinds.Phone.LABEL to phoneTypeName
                                ) + it.filterKeys { key ->
                                    key != CommonDataKinds.Phone.LABEL
                                }
                            }.filter { Util.getData(it)?.isNotEmpty() == true }
                            _uiState.update { state ->
                                state.copy(
                                    phones = (phones),
                                    primaryPhone = Util.getPrimary(phones)
                                )
                            }
                        }

                        // Events get the same treatment: the label becomes a type name and rows
                        // with empty data are dropped; no primary event is chosen.
                        val contactEventContentValues = contactContentValuesWithMti[CommonDataKinds.Event.CONTENT_ITEM_TYPE]
                        if(contactEventContentValues!=null){
                            val events = contactEventContentValues.map {
                                val typeInt = Util.getType(it)
                                val label = Util.getLabel(it)
                                val eventTypeName = Util.getEventType(
                                    applicationRepo.application,
                                    typeInt,
                                    label = label,
                                )
                                it.filterKeys { key ->
                                    key != CommonDataKinds.Event.LABEL
                                } + mapOf(CommonDataKinds.Event.LABEL to eventTypeName)
                            }.filter { Util.getData(it)?.isNotEmpty() == true }
                            _uiState.update { state ->
                                state.copy(
                                    events = events
                                )
                            }
                        }

                        // IM rows add a protocol to the type name, and the joined text goes into
                        // the label slot.
                        val ims = contactContentValuesWithMti[CommonDataKinds.Im.CONTENT_ITEM_TYPE]
                        if(ims!=null){
                            val devices = ims.map {
                                val typeInt = Util.getType(it)
                                val protocol = Util.getProtocol(it)
                                val label = Util.getLabel(it)
                                val typeName = Util.getIMMType(
                                    applicationRepo.application,
                                    typeInt,
                                    label = label,
                                )
                                // Joins the type name and protocol with " • ". For example, "Work"
                                // and "Jabber" give "Work • Jabber"; with no custom protocol, "Work".
                                val deviceWithType = listOf(typeName, protocol).filter { it.isNotEmpty() }.joinToString(" • ")
                                it.filterKeys { key ->
                                    key != CommonDataKinds.Event.LABEL
                                } + mapOf(CommonDataKinds.Event.LABEL to deviceWithType)
                            }.filter { Util.getData(it)?.isNotEmpty() == true }
                            _uiState.update { state ->
                                state.copy(
                                    imms = devices
                                )
                            }
                        }
                        // Relations and websites below follow the same pattern and put their type
                        // name under the Event.LABEL key.
                        val relationContentValues = contactContentValuesWithMti[CommonDataKinds.Relation.CONTENT_ITEM_TYPE]
                        if(relationContentValues!=null){
                            val relations = relationContentValues.map {
                                val typeInt = Util.getType(it)
                                val label = Util.getLabel(it)
                                val relationTypeName = Util.getRelationType(
                                    applicationRepo.application,
                                    typeInt,
                                    label = label,
                                )
                                it.filterKeys { key ->
                                    key != CommonDataKinds.Event.LABEL
                                } + mapOf<String, String>(
                                    CommonDataKinds.Event.LABEL to relationTypeName
                                )
                            }.filter { Util.getData(it)?.isNotEmpty() == true }
                            _uiState.update { state ->
                                state.copy(
                                    relations = relations
                                )
                            }
                        }

                        val websiteContentValues = contactContentValuesWithMti[CommonDataKinds.Website.CONTENT_ITEM_TYPE]
                        if(websiteContentValues!=null){
                            val websites = websiteContentValues.map {
                                val typeInt = Util.getType(it)
                                val label = Util.getLabel(it)
                                val typeName = Util.getWebsiteType(
                                    applicationRepo.application,
                                    typeInt,
                                    label = label,
                                )
                                it.filterKeys { key ->
                                    key != CommonDataKinds.Event.LABEL
                                } + mapOf(CommonDataKinds.Event.LABEL to typeName)
                            }.filter { Util.getData(it)?.isNotEmpty() == true }
                            _uiState.update { state ->
                                state.copy(
                                    websites = websites
                                )
                            }
                        }

                        // Group details are fetched with a separate repository call, and only when
                        // at least one membership row exists. An error result is ignored and the
                        // previous groupData is kept.
                        val groupsValues = contactContentValuesWithMti[CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE]
                        if(groupsValues!=null){
                            val result = withContext(Dispatchers.IO) {
                                contactDetailRepo.getGroupData(rawId)
                            }
                            if(result is MySuccess){
                                _uiState.update { state->
                                    state.copy(groupData = result.value)
                                }
                            }

                        }

                        //Get Photo
                        val contactId = _uiState.value.contactId
                        getPhoto(contactId)
                        // isLoading is cleared only after the photo call returns, so the indicator
                        // covers the whole pass. An error emission does not touch isLoading.
                        _uiState.update { it.copy(isLoading = false) }
                    }

                    is MyError -> {
                        // Errors from the flow are only logged; the state keeps its last good
                        // values.
                        Util.verboseLog(result.error)
                    }
                }
            }
    }

    /**
     * Loads the photo of the aggregate contact on IO. On success it sets photo; on error it logs
     * and leaves any earlier photo in place.
     */
    private suspend fun getPhoto(contactId: Long) {
        withContext(Dispatchers.IO){
            com.dalnelia.tran.newcontacts.util.Util.getPhoto(
                context = applicationRepo.application.applicationContext,
                contactId = contactId
            )
        }.also { result ->
            if (result is MySuccess) {
                _uiState.update { it.copy(photo = result.value) }
            } else if (result is MyError) {
                Util.verboseLog(result.error)
            }
        }
    }

    /**
     * Only favorite and delete events are handled here; every other ContactDetailEvent is ignored.
     */
    fun onEvent(event: ContactDetailEvent) {
        when (event) {
            is ContactDetailEvent.OnFavorite -> {
                updateStarContact(event.contactId, event.isFavorite)
            }

            is ContactDetailEvent.OnDelete -> {
                deleteContact(event.rawId)
            }

            else -> {}
        }
    }

    /**
     * Deletes by raw id on IO. Success sets isDeleted; failure is only logged, so isDeleted stays
     * false and the screen remains.
     */
    private fun deleteContact(rawId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = contactDetailRepo.deleteContact(rawId)
            when (result) {
                is MySuccess -> {
                    Util.verboseLog("Delete $rawId success go to home")
                    _uiState.update { it.copy(isDeleted = true) }
                }
                is MyError -> {
                    Util.verboseLog("Delete $rawId Failed")
                }
            }
        }
    }

    /**
     * The star update takes the aggregate contact id, not the raw id. isFavorite changes only
     * after the repository reports success, and an error leaves it unchanged.
     */
    private fun updateStarContact(contactId: Long, isStar: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = contactDetailRepo.updateStartContact(contactId, isStar)
            when (result) {
                is MySuccess -> {
                    _uiState.update { it.copy(isFavorite = isStar) }
                }
                is MyError -> {

                }
            }
        }
    }

}
