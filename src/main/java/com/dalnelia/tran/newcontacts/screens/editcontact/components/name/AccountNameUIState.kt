/*
 * Holds the editable name, phonetic, company and nickname fields of a contact being edited, with
 * row ids defaulting to -1 and a map from string resource ids to whether each optional field is
 * shown. Three computed properties recompute hash ids from the current values on every read
 * through Util.generateHashId.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.name

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.util.Util

data class AccountNameUIState(
    val firstName: String? = "",
    val lastName: String? = "",
    val middleName: String? = "",
    val namePrefix: String? = "",
    val nameSuffix: String? = "",
    val phoneticFirstName: String? = "",
    val phoneticLastName: String? = "",
    val company: String? = "",
    val dept: String? = "",
    val title: String? = "",
    val nickname: String? = "",
    val localHashName: String? = "",
    val localHashCompany: String? = "",
    val localHashNickName: String? = "",
    val nameId: Long? = -1,
    val nickNameId: Long? = -1,
    val companyId: Long? = -1,
    val visibilityList: Map<Int, Boolean> = mapOf(
        R.string.nickname to false,
        R.string.name_prefix to false,
        R.string.phonetic_first_name to false,
        R.string.middle_name to false,
        R.string.phonetic_last_name to false,
        R.string.name_suffix to false,
        R.string.department to false,
        R.string.title to false,
    ),
) {
    /**
     * Keeps only the non-null, non-empty prefix, first name, last name and suffix, joined by
     * single spaces, so prefix "Dr", first "Ann" and last "Lee" give "Dr Ann Lee". The middle name
     * is left out.
     */
    val nameHash: String
        get() {
            val fullNameStr = listOf(namePrefix, firstName, lastName, nameSuffix).filterNot {
                it.isNullOrEmpty()
            }.joinToString(" ")
            return Util.generateHashId(fullNameStr, firstName, null)
        }
    /**
     * A null company yields "", an empty one is returned as is, and any other value is hashed.
     */
    val companyHash: String
        get() {
            return if (company == null) return ""
            else {
                if (company != "") Util.generateHashId(company, null, null)
                else company
            }
        }

    /**
     * Applies the same rule as companyHash to nickname.
     */
    val nickNameHash: String
        get() {
            return if (nickname == null) return ""
            else {
                if (nickname != "") Util.generateHashId(nickname, null, null)
                else nickname
            }
        }
}
