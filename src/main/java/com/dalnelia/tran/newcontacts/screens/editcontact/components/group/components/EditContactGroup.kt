/*
 * Renders the contact editor's group section from the view model's group state: the selected
 * groups with an add button, plus a selection dialog whenever any groups are available. The add
 * button sends OnInitGroupsByAccount. Confirming the dialog sends OnReselectGroup with its result,
 * then Dismiss, while cancelling sends Dismiss alone. Every event goes through onGroupEvent with
 * the same view model.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.group.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.AddFieldContactButton
import com.dalnelia.tran.newcontacts.components.ChooseGroupDialog
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.group.GroupView
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.components.group.GroupEditData
import com.dalnelia.tran.newcontacts.screens.editcontact.components.group.GroupEditEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.group.onGroupEvent

@Composable
    fun EditContactGroup(
        editContactViewModel: EditContactViewModel
    ) {
    val groupUIState = editContactViewModel.groupUIState.collectAsState()
    // The state value must be a GroupEditData, or this cast throws ClassCastException.
    val groupEditData = groupUIState.value as GroupEditData
    val selectGroups = groupEditData.selectGroups
    val allGroups = groupEditData.allGroups
    // Every group of the account, flagged "1" when already selected and "-1" otherwise
    val notSelectGroups = allGroups.map{group ->
        val id = group["_id"]
        // Matching uses "_id" alone, so with all groups [{_id:1},{_id:2}] and selected [{_id:2}]
        // the flags are "-1" and "1".
        val isSelected = selectGroups.find { it["_id"] == id } != null
        // Map addition replaces any "isChecked" already in the group, so only the fresh flag is
        // kept.
        group + mapOf("isChecked" to if (isSelected) "1" else "-1")
    }
    // The dialog shows exactly while allGroups is non-empty, so it stays open until the state
    // clears that list.
    if(notSelectGroups.isNotEmpty()){
        ChooseGroupDialog(
            stringResource(id = R.string.select_labels),
            notSelectGroups, {
                onGroupEvent(editContactViewModel, GroupEditEvent.OnReselectGroup(it))
                onGroupEvent(editContactViewModel, GroupEditEvent.Dismiss)
            }) {
            onGroupEvent(editContactViewModel, GroupEditEvent.Dismiss)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the current selection is listed here, without the dialog's flags.
        GroupView(groupData = selectGroups, label = stringResource(id = R.string.labels))
        AddFieldContactButton(label = stringResource(id = R.string.add_group)) {
            onGroupEvent(editContactViewModel, GroupEditEvent.OnInitGroupsByAccount)
        }
    }
}
