/*
 * Events for account groups: choosing a group by id within an account, or a checkbox state for
 * hiding an account.
 */
package com.dalnelia.tran.newcontacts.screens.contacts

import android.accounts.Account

sealed class GroupEvent {
    data class OnGroupSelection(val groupId: Long, val account: Account) : GroupEvent()
    data class HideAccount(val isCheck: Boolean, val account: Account) : GroupEvent()
}
