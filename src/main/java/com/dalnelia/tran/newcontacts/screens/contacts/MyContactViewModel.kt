/*
 * Loads the device's contacts into two StateFlows that the UI observes: one for the contact list
 * and one for per-account group headers. Construction starts two collectors. The first takes each
 * full contact list, picks out the starred or pinned contacts, groups the contacts into account
 * headers and removes contacts of hidden accounts. The second tracks the sync flag and stores a
 * timestamp when a sync ends. UI events write to the same flows, and account visibility is stored
 * in userSettingRepo and copied into visibleAccount, which the filters read.
 */
package com.dalnelia.tran.newcontacts.screens.contacts

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.Tuples4
import com.dalnelia.tran.newcontacts.base_fp.flatTheList
import com.dalnelia.tran.newcontacts.repository.contacts.ContactRepository
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import com.dalnelia.tran.newcontacts.util.Util
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every state change goes through update with copy, so collectors running at the same time each
 * apply their change to the latest state.
 */
@HiltViewModel
class MyContactViewModel @Inject constructor(
    internal val applicationRepo: ApplicationRepo,
    internal val userSettingRepo: UserSettingRepository,
    private val contactRepository: ContactRepository
) : ViewModel() {

    /**
     * Every collector and event handler writes here, while the UI reads contactState, a read-only
     * view of the same flow.
     */
    internal val _contactState = MutableStateFlow(MyContactUIStates())
    val contactState: StateFlow<MyContactUIStates> get() = _contactState

    /**
     * Only the contact collector writes this, replacing all headers each time a new contact list
     * arrives.
     */
    internal val _groupState = MutableStateFlow(GroupViewState())
    val groupState: StateFlow<GroupViewState> get() = _groupState

    init {
        viewModelScope.launch {
            initLoader()
        }
    }

    /**
     * The method returns right after starting two coroutines, so both collectors run side by side
     * until viewModelScope is cancelled.
     */
    private fun initLoader() {
        viewModelScope.launch {
            // distinctUntilChanged drops repeated identical results, and collectLatest cancels the
            // handling of an older list when a newer one arrives, so a slow grouping pass for
            // stale data is abandoned.
            contactRepository.getAllContact(emptyList(), 500)
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
                .collectLatest { ap ->
                    when (ap) {
                        is MySuccess -> {
                            val value = ap.value
                            _contactState.update { it.copy(_allContacts = value) }
                            // This second update reads the list back from the state that the
                            // previous update stored, so the pinned list always matches the stored
                            // contacts.
                            _contactState.update {
                                it.copy(
                                    isLoading = false,
                                    pinnedContacts = getPinnedContact(it._allContacts),
                                    hasIContactAccount = applicationRepo.iContactAccounts.isNotEmpty()
                                )
                            }

                            // Grouping walks every contact, so it runs off the collector's thread,
                            // and inflateGroup moves to IO itself for the account query.
                            val groupViewState = withContext(Dispatchers.Default) {
                                inflateGroup(value, applicationRepo)
                            }

                            val accounts = groupViewState.map { it.account }
                            // Only accounts that own at least one contact get a visibility entry,
                            // each read from the stored user settings.
                            val listAccountVisible = accounts.map { it to getAccountVisible(it) }

                            _groupState.update { it.copy(isLoading = false, accountHeaders = groupViewState) }
                            _contactState.update {
                                it.copy(
                                    isLoading = false,
                                    visibleAccount = listAccountVisible,
                                    contacts = filterAccounts2(it, listAccountVisible)
                                )
                            }


                        }

                        is MyError -> Util.verboseLog(" getAllContact  ${ap.error}")
                    }
                }
        }

        viewModelScope.launch {
            // An error is treated as "not syncing", and on that path no last-sync time is written.
            contactRepository.getSyncState(500)
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
                .collectLatest { ap ->
                    when (ap) {
                        is MyError -> _contactState.update { it.copy(syncState = false) }
                        is MySuccess -> {
                            // The old flag must be read before the update, otherwise the
                            // true-to-false change that marks the end of a sync could not be
                            // detected.
                            val wasSyncing = _contactState.value.syncState
                            _contactState.update { it.copy(syncState = ap.value) }
                            val dateAndTimeFormat =
                                Util.simpleEventFormat2(Calendar.getInstance().time, "E, dd MMM yyyy HH:mm:ss")
                            // Written when a sync ends (the flag turns from true to false).
                            if (wasSyncing && !ap.value) userSettingRepo.put("last_sync_time_long", dateAndTimeFormat)
                        }
                    }
                }
        }
    }

    /**
     * Clearing isLoading here means a pull-to-refresh also removes any initial loading indicator.
     */
    internal fun forceRefreshing(isRefreshing: Boolean) {
        _contactState.update { it.copy(isRefreshing = isRefreshing, isLoading = false) }
    }

    fun onContactEvent(contactEvent: ContactEvent) {
        when (contactEvent) {
            is ContactEvent.Refresh -> {
                // The refreshing flag stays true until 2000 ms after manualSync returns, whatever
                // the sync itself is doing by then.
                viewModelScope.launch {
                    withContext(Dispatchers.Default) {
                        forceRefreshing(true)
                        applicationRepo.manualSync()
                        delay(2000)
                        forceRefreshing(false)
                    }
                }
            }

            is ContactEvent.StickyCharacterHeader -> {
                onStickyCharacterHeader(contactEvent.contact)
            }


        }
    }

    /**
     * A null contact is ignored and the state is left unchanged. The Job from launch is the return
     * value.
     */
    private fun onStickyCharacterHeader(contact: Map<String, String>?) = viewModelScope.launch {
        if (contact != null) {
            // The list's letter sections (and the index bar) follow phonebook_label, whatever the
            // name format shown.
            val displayName = contact["phonebook_label"]
            Util.verboseLog(displayName)
            // Takes the first character of phonebook_label, upper-cased using the default locale,
            // or an empty string when the label is missing or empty.
            val stringCharacter = displayName?.firstOrNull()?.toString()?.uppercase(Locale.getDefault()) ?: ""
            _contactState.update { it.copy(isLoading = false, stickyCharacterHeader = stringCharacter) }
        }
    }

    fun onGroupEvent(groupEvent: GroupEvent) {
        when (groupEvent) {
            is GroupEvent.OnGroupSelection -> onGroupSelection(groupEvent.groupId, groupEvent.account)
            is GroupEvent.HideAccount -> updateAccountVisibleVisible(groupEvent.isCheck, groupEvent.account)
        }
    }

    private fun onGroupSelection(groupId: Long, account: Account) {
        Util.verboseLog("$groupId  $account")

    }

    /**
     * The new flag is saved before the re-read, so the refreshed visibility list includes it.
     * Accounts not already in visibleAccount are not added.
     */
    private fun updateAccountVisibleVisible(isVisible: Boolean, account: Account) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                userSettingRepo.saveAccountVisible(account, isVisible)
            }
            val listAccountVisible = _contactState.value.visibleAccount.map { it.first to withContext(Dispatchers.IO) { getAccountVisible(it.first) } }
            withContext(Dispatchers.Default) {
                _contactState.update { it.copy(visibleAccount = listAccountVisible) }
                // This runs as a separate update that reads _contactState.value, so the filter
                // sees the visibility list written by the line above.
                _contactState.update { it.copy(contacts = filterAccounts(_contactState.value)) }

            }
        }
    }

    /**
     * The toggled value is read back from the state after the update and then persisted under
     * "is_list" on IO.
     */
    private fun onClickListOrGrid() {
        _contactState.update {
            it.copy(isShowList = !it.isShowList)
        }

        viewModelScope.launch(Dispatchers.IO) {
            userSettingRepo.put("is_list", _contactState.value.isShowList)
        }
    }

    internal fun getAccountVisible(account: Account): Boolean {
        return userSettingRepo.getUserSettingObject(account).isVisible
    }

    /**
     * Contacts are grouped by the Account built from account_name and account_type. If either is
     * missing or empty, the contact goes into one shared bucket, Account(phone string, "null").
     * mutableMapOf keeps insertion order, so the headers follow the order in which each account
     * first appears in contactList.
     */
    internal suspend fun inflateGroup(
        contactList: List<Map<String, String>>,
        applicationRepo: ApplicationRepo
    ): List<AccountHeader> {
        val possibleAccounts = withContext(Dispatchers.IO) {
            applicationRepo.queryAccount()
        }

        val map = mutableMapOf<Account, MutableList<Map<String, String>>>()

        contactList.forEach { contact: Map<String, String> ->

            val accountName = contact["account_name"]
            val accountType = contact["account_type"]

            val account: Account = if (accountName.isNullOrEmpty() || accountType.isNullOrEmpty()) {
                Account(applicationRepo.application.getString(R.string.phone), "null")
            } else {
                Account(accountName, accountType)
            }

            val key = map[account]
            if (key == null) {
                map[account] = mutableListOf()

            }
            map[account]?.add(contact)

        }
        // Each account gets a ResultAp from createAccountHeader, and flatTheList turns these into
        // the header list, with a logging callback.
        return withContext(Dispatchers.IO) {
            map.map { (account, listContacts) ->
                createAccountHeader(possibleAccounts, account, listContacts, applicationRepo.application)
            }.flatTheList {
                Util.verboseLog("inflateGroup $it")
            }
        }

    }

    /**
     * A contact is kept when starred or pinned equals "1". TextUtils.equals makes a missing key
     * simply not match, and the input order is preserved.
     */
    internal fun getPinnedContact(contacts: List<Map<String, String>>): List<Map<String, String>> {
        val map = mutableListOf<Map<String, String>>()
        contacts.forEach { contact ->
            val cursorIsStar = contact["starred"]
            val cursorIsPinned = contact["pinned"]
            if (TextUtils.equals(cursorIsStar, "1") || TextUtils.equals(cursorIsPinned, "1")) {
                map.add(contact)
            }
        }
        return map
    }

    /**
     * If the account query failed, that error is returned for every header. Otherwise the
     * account's tuple gives t2 and t3, and both fall back to -1 when the account is absent, for
     * example the bucket with type "null" unless queryAccount lists it.
     */
    internal suspend fun createAccountHeader(
        accountsProperties: ResultAp<List<Tuples4<Account, Int, Int, String>>, Exception>,
        account: Account,
        listContacts: List<Map<String, String>>,
        context: Context
    ): ResultAp<AccountHeader, Exception> {
        val properties = when (accountsProperties) {
            is MyError -> return MyError(accountsProperties.error)
            is MySuccess -> accountsProperties.value
        }

        val findAccount = properties.firstOrNull { it.t1 == account }
        val countId = findAccount?.t2 ?: -1
        val iconId = findAccount?.t3 ?: -1
        val iconAndAccountPicture = withContext(Dispatchers.IO) {
            Util.getBitmapFromDrawable(context, iconId)
        }
        // This is true only when no contact in the group has an "_id" key.
        val hasName: Boolean = listContacts.firstOrNull { it.containsKey("_id") } == null
        val displayName = userSettingRepo.getUserSettingObject(account).displayName
        val accountHeader = AccountHeader(
            countId,
            iconId,
            account,
            iconAndAccountPicture,
            hasName,
            listContacts.size,
            displayName
        )

        return MySuccess(accountHeader)


    }

    // Keeps only contacts whose account is not among the hidden accounts
    internal fun filterAccounts(states: MyContactUIStates): List<Map<String, String>> {
        // Contacts whose account has no entry in visibleAccount are kept. For example, [(A, true),
        // (B, false)] hides only B's contacts.
        val hidden = states.visibleAccount.filter { !it.second }.map { it.first }
        val filterThe = states._allContacts.filter { contact -> hidden.none { it == Util.getAccount(contact) } }
        return filterThe
    }

    /**
     * This works like filterAccounts, but the visibility pairs come from the caller instead of
     * states, so it works when the state's own list is not yet updated.
     */
    internal fun filterAccounts2(
        states: MyContactUIStates,
        existAccount: List<Pair<Account, Boolean>>
    ): List<Map<String, String>> {

        val hidden = existAccount.filter { !it.second }.map { it.first }
        val filterThe = states._allContacts.filter { contact -> hidden.none { it == Util.getAccount(contact) } }
        return filterThe
    }
}
