/*
 * Lists the edits a name form can report: one case per name or organisation field, carrying the
 * new text or null, plus one case requesting an added field.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.name

import androidx.annotation.StringRes

/**
 * Sealed, so a `when` over these events can cover every case without an `else` branch.
 */
sealed class DisplayNameEvent {
    data class FirstNameEvent(val firstName: String?): DisplayNameEvent()
    data class LastNameEvent(val lastName: String?): DisplayNameEvent()
    data class MiddleNameEvent(val middleName: String?): DisplayNameEvent()
    data class NamePrefixEvent(val namePrefix: String?): DisplayNameEvent()
    data class NameSuffixEvent(val nameSuffix: String?): DisplayNameEvent()
    data class PhoneticFirstNameEvent(val phoneticFirstNameEvent: String?): DisplayNameEvent()
    data class PhoneticLastNameEvent(val phoneticLastNameEvent: String?): DisplayNameEvent()
    data class CompanyEvent(val company: String?): DisplayNameEvent()
    data class DeptEvent(val dept: String?): DisplayNameEvent()
    data class TitleEvent(val title: String?): DisplayNameEvent()
    data class NickNameEvent(val nickname: String?): DisplayNameEvent()
    data class AddFieldEvent(@StringRes val resId: Int): DisplayNameEvent()
}
