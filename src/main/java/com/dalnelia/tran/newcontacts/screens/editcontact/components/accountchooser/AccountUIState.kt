/*
 * Holds the chooser's state: the offered account triples and the chosen triple, which is null
 * until one is picked.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.accountchooser

import android.accounts.Account
import android.graphics.Bitmap
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import kotlin.Triple

data class AccountUIState(
    val accounts: List<Triple<Account, ResultAp<Bitmap, Exception>, String>> = listOf(),
    val selectAccount: Triple<Account, ResultAp<Bitmap, Exception>, String>? = null
)
