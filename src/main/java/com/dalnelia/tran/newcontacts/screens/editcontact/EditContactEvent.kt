/*
 * Defines the closed set of events the edit-contact screen handles, grouped into nested sealed
 * classes so that a when over them can be exhaustive.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact

import android.accounts.Account
import android.graphics.Bitmap
import android.net.Uri
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import kotlin.Triple

sealed class EditContactEvent {
    /**
     * Without an argument this event reports loading as finished.
     */
    data class OnLoading(val isLoading: Boolean = false) : EditContactEvent()
    data class InsertContactSuccess(val id: Long) : EditContactEvent()

    sealed class AvatarChooser : EditContactEvent() {
        data class AvatarChooseEvent(val uri: Uri) : AvatarChooser()
    }

    /**
     * Data-free events are objects, so every use is the same instance.
     */
    object SaveContact : EditContactEvent()

    sealed class SaveWarningDialog : EditContactEvent() {
        /**
         * Discard, Save and OnDimiss are the choices offered while the save warning dialog is
         * open.
         */
        object Discard : SaveWarningDialog()
        object Save : SaveWarningDialog()
        object OnDimiss : SaveWarningDialog()
    }

    object CloseContact : EditContactEvent()

    sealed class AccountEvent : EditContactEvent() {
        /**
         * The Triple holds the chosen account, a ResultAp typed over Bitmap and Exception, and a
         * String.
         */
        data class AccountSelectEvent(val account: Triple<Account, ResultAp<Bitmap, Exception>, String>) :
            AccountEvent()
    }
}
