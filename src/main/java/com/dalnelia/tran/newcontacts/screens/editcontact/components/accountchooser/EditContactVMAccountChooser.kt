/*
 * Fills the edit-contact account picker with the device accounts and picks the one to show as
 * selected. Accounts are loaded on the IO dispatcher and each becomes a triple of the account, a
 * bitmap from its drawable and a label string. A new contact defaults to an account of the app's
 * own type; an edited contact gets the account its raw contact is stored under.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.accountchooser

import android.accounts.Account
import android.provider.ContactsContract.RawContacts
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.lift
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun EditContactViewModel.initAccountSelect(){

    // If the query lifts to null, the function returns here and the picker state stays as it was.
    val list = withContext(Dispatchers.IO){
        applicationRepo.queryAccount().lift()?.map {
            Triple(
                it.t1, Util.getBitmapFromDrawable(
                    (applicationRepo.application), it.t3),

                Util.getMyString(applicationRepo.application, it.t2, R.string.gg_txt)
            )
        }
    } ?: return

    if (!editContactState.value.isEdit){
        // Takes the first account whose type equals the app's account_type string, else the first
        // in the list, so the list must not be empty here.
        val default = list.firstOrNull { it.first.type == applicationRepo.application.getString(R.string.account_type) }
            ?: list.first()
        selectAccountState.update {
            it.copy(selectAccount = default, accounts = list)
        }

    } else {
        val rawId = editContactState.value.rawId

        val accountSelected = withContext(Dispatchers.IO) {
            val map = contactDetailRepo.getColumnsDataByRawId(
                rawId,
                arrayOf(RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE)
            ).lift()
            // If either column is missing, the block yields null and no account matches below.
            Account(
                map?.get(RawContacts.ACCOUNT_NAME) ?: return@withContext null,
                map[RawContacts.ACCOUNT_TYPE] ?: return@withContext null,
            )
        }


        // Both type and name must match; with no match, selectAccountState is not updated, so not
        // even the account list is published.
        list.firstOrNull { it.first.type == accountSelected?.type && it.first.name == accountSelected?.name }
            ?.let { accountFounded ->
                selectAccountState.update {
                    it.copy(
                        selectAccount = accountFounded,
                        accounts = list
                    )
                }
            }


    }

}
