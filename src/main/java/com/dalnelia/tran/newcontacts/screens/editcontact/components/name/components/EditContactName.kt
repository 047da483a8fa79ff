/*
 * Renders the contact name editor: it reads the view model's account-name state, builds one
 * labelled text field per name-related value, and sends each edit back to the view model as a
 * DisplayNameEvent. Every recomposition rebuilds the field list from the latest state snapshot, so
 * the text shown always comes from the view model and not from local state. The order of entries
 * in the list is the order on screen, and optional fields appear only when their visibility flag
 * is true.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.name.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.Bundle4
import com.dalnelia.tran.newcontacts.components.ContactDataContainerNoShadow
import com.dalnelia.tran.newcontacts.components.MyTextField
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.components.name.DisplayNameEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.name.onDisplayNameEvent
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun EditContactNameView(editContactViewModel: EditContactViewModel) {
    // collectAsState subscribes this composable to the view model's state, so each new emitted
    // value triggers recomposition and the whole field list below is rebuilt from it.
    val data = editContactViewModel.accountNameUIState.collectAsState()

    val accountNameUIState = data.value

    // Each raw state value goes through Util.replaceNull before it reaches a text field as its
    // value.
    val firstName = Util.replaceNull(accountNameUIState.firstName)
    val lastName = Util.replaceNull(accountNameUIState.lastName)
    val middleName = Util.replaceNull(accountNameUIState.middleName)
    val nameSuffix = Util.replaceNull(accountNameUIState.nameSuffix)
    val namePrefix = Util.replaceNull(accountNameUIState.namePrefix)
    val phoneticFirstName = Util.replaceNull(accountNameUIState.phoneticFirstName)
    val phoneticLastName = Util.replaceNull(accountNameUIState.phoneticLastName)
    val company = Util.replaceNull(accountNameUIState.company)
    val title = Util.replaceNull(accountNameUIState.title)
    val dept = Util.replaceNull(accountNameUIState.dept)
    val nickName = Util.replaceNull(accountNameUIState.nickname)
    // Keyed by string resource ids, the same ids later used as field hints; a lookup can give null
    // for an id with no entry.
    val visibilityList = accountNameUIState.visibilityList

    val defaultStartEndPadding = 16
    val topBottomPadding = 8

    // PaddingValues takes start, top, end, bottom in that order, so each field gets 16dp at the
    // sides and 8dp above and below.
    val padding =
        PaddingValues(defaultStartEndPadding.dp, topBottomPadding.dp, defaultStartEndPadding.dp, topBottomPadding.dp)

    // Each handler wraps the new text in its own DisplayNameEvent subtype and passes it to
    // onDisplayNameEvent. The handlers send events and leave the screen text alone; it changes
    // only once the view model emits new state.
    val onNamePrefixChange: (String) -> Unit = { namePrefix ->
        editContactViewModel.onDisplayNameEvent(DisplayNameEvent.NamePrefixEvent(namePrefix))
    }
    val onFirstNameChange: (String) -> Unit = { firstName ->
        editContactViewModel.onDisplayNameEvent(DisplayNameEvent.FirstNameEvent(firstName))
    }
    val onMiddleNameChange: (String) -> Unit = { middleName ->
        editContactViewModel.onDisplayNameEvent(DisplayNameEvent.MiddleNameEvent(middleName))
    }
    val onLastNameChange: (String) -> Unit = { lastName ->
        editContactViewModel.onDisplayNameEvent(DisplayNameEvent.LastNameEvent(lastName))
    }
    val onNameSuffixChange: (String) -> Unit = { nameSuffix ->
        editContactViewModel.onDisplayNameEvent(DisplayNameEvent.NameSuffixEvent(nameSuffix))
    }
    val onPhoneticFirstNameChange: (String) -> Unit = { phoneticFirstName ->
        editContactViewModel.onDisplayNameEvent(DisplayNameEvent.PhoneticFirstNameEvent(phoneticFirstName))
    }
    val onPhoneticLastNameChange: (String) -> Unit = { phoneticLastName ->
        editContactViewModel.onDisplayNameEvent(DisplayNameEvent.PhoneticLastNameEvent(phoneticLastName))
    }
    val onCompanyChange: (String) -> Unit = { company ->
        editContactViewModel.onDisplayNameEvent(DisplayNameEvent.CompanyEvent(company))
    }

    val onDeptChange: (String) -> Unit = { dept ->
        editContactViewModel.onDisplayNameEvent(DisplayNameEvent.DeptEvent(dept))
    }

    val onTitleChange: (String) -> Unit = { title ->
        editContactViewModel.onDisplayNameEvent(DisplayNameEvent.TitleEvent(title))
    }
    val onNicknameChange: (String) -> Unit = { nickName ->
        editContactViewModel.onDisplayNameEvent(DisplayNameEvent.NickNameEvent(nickName))
    }

    // Display order follows this list. First name, last name and company get a literal true in the
    // second position and bypass the visibility lookup, so at least these three fields always
    // show. The other eight depend on visibilityList.
    val nameList = listOf(
        Bundle4(R.string.nickname, visibilityList[R.string.nickname], nickName, onNicknameChange),

        Bundle4(R.string.name_prefix, visibilityList[R.string.name_prefix], namePrefix, onNamePrefixChange),

        Bundle4(R.string.first_name, true, firstName, onFirstNameChange),
        Bundle4(
            R.string.phonetic_first_name,
            visibilityList[R.string.phonetic_first_name],
            phoneticFirstName,
            onPhoneticFirstNameChange
        ),

        Bundle4(R.string.middle_name, visibilityList[R.string.middle_name], middleName, onMiddleNameChange),

        Bundle4(R.string.last_name, true, lastName, onLastNameChange),
        Bundle4(
            R.string.phonetic_last_name,
            visibilityList[R.string.phonetic_last_name],
            phoneticLastName,
            onPhoneticLastNameChange
        ),
        Bundle4(R.string.name_suffix, visibilityList[R.string.name_suffix], nameSuffix, onNameSuffixChange),

        Bundle4(R.string.company, true, company, onCompanyChange),
        Bundle4(R.string.department, visibilityList[R.string.department], dept, onDeptChange),
        Bundle4(R.string.title, visibilityList[R.string.title], title, onTitleChange),

        )


    // Makes the Box span the container's full width.
    val modifier = Modifier
        .fillMaxWidth()

    // Container without shadow that wraps the column of name fields.
    ContactDataContainerNoShadow {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                // Only fields marked visible are shown
                val filtered = nameList.filter { it.t2 == true }

                // filtered is never empty, because three entries are hard-coded true. That keeps
                // the filtered.last() call below from running on an empty list.
                for (item in filtered) {
                    // isLast compares each item with the final element of the filtered list. For
                    // example, if title and department are hidden and name suffix is hidden,
                    // company is marked last, not title.
                    MyTextField(
                        isShow = item.t2 == true,
                        value = item.t3,
                        paddingValues = padding,
                        hint = stringResource(id = item.t1),
                        onValueChange = item.t4,
                        isLast = item == filtered.last(),
                        bgColor = myPrimaryContainer
                    )
                }
            }
        }
    }
}
