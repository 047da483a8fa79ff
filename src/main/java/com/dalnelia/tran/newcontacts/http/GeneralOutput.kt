/*
 * Result records for the HTTP steps; most carry the LoginInput they started from, a parsed
 * Response or Propstat, and an href, so a later request can reuse the credentials and address.
 */
package com.dalnelia.tran.newcontacts.http

import com.dalnelia.tran.newcontacts.cav_model.response.Propstat
import com.dalnelia.tran.newcontacts.cav_model.response.Response
import ezvcard.VCard

sealed class GeneralOutput {
    data class LoginOutPut(val loginInput: GeneralInput.LoginInput, val response: Response) : GeneralOutput()
    data class UserPrincipalOutPut(val loginInput: GeneralInput.LoginInput, val propstat : Propstat, val href : String) : GeneralOutput()
    data class AddressBookHrefOutPut(val loginInput: GeneralInput.LoginInput, val response: Response, val href : String) : GeneralOutput()
    data class ContactHrefOutPut(val loginInput: GeneralInput.LoginInput, val response: Response, val href : String) : GeneralOutput()
    data class ContactDetailOutPut(val loginInput: GeneralInput.LoginInput, val response: Response, val lastModify : String, val href : String) : GeneralOutput()
    /**
     * Pairs a contact detail result with its VCard.
     */
    data class VCardOutput(val contactDetailOutPut: ContactDetailOutPut, val vCard : VCard)
}
