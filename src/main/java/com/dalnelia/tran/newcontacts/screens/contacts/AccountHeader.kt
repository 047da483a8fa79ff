/*
 * Bundles what one account's header in the contacts list needs: resource ids, the account, a
 * bitmap result typed with Exception, plus an optional count and name.
 */
package com.dalnelia.tran.newcontacts.screens.contacts

import android.accounts.Account
import android.graphics.Bitmap

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.dalnelia.tran.newcontacts.base_fp.ResultAp

data class AccountHeader(
    @StringRes val labelId: Int,
    @DrawableRes val iconId: Int,
    val account: Account,
    val bitmap: ResultAp<Bitmap, Exception>,
    val headerOnly: Boolean = false,
    val count: Int = 0,
    val displayName : String = ""
)
