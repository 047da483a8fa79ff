/*
 * Renders a group's detail screen: a header with back, delete and rename controls, a sticky letter
 * header, an ad row, and the group's contacts as a list or a grid. GroupDetail reads
 * GroupDetailViewModel's uiState and sends user actions back as GroupDetailEvent values through
 * onEvent. Delete and rename each open a dialog, send an event, then react in a LaunchedEffect
 * keyed on the matching result in uiState: a successful delete navigates up and a successful
 * rename updates the shown title. The contact view reports an index through
 * onStickyCharacterHeaderChanged, which becomes a StickyCharacterHeader event, and the header text
 * is read back from uiState.
 */
package com.dalnelia.tran.newcontacts.screens.group_detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyState
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.errorWay
import com.dalnelia.tran.newcontacts.base_fp.onResult
import com.dalnelia.tran.newcontacts.base_fp.successWay
import com.dalnelia.tran.newcontacts.components.ConfirmDialog
import com.dalnelia.tran.newcontacts.components.IndicatingIconButton
import com.dalnelia.tran.newcontacts.components.MyAdViews
import com.dalnelia.tran.newcontacts.components.MyContactGrid
import com.dalnelia.tran.newcontacts.components.MyContactList
import com.dalnelia.tran.newcontacts.components.TextFieldDialog
import com.dalnelia.tran.newcontacts.theme.LocalAppNavController
import com.dalnelia.tran.newcontacts.util.Screen

@Composable
fun GroupDetail(
    model: GroupDetailViewModel = hiltViewModel()
) {
    // collectAsState recomposes this screen on each uiState emission, so contacts and the header
    // text are re-read every time.
    val uiState by model.uiState.collectAsState()
    val contacts = uiState.contacts
    val stickyCharacterHeader = uiState.stickyCharacterHeader
    // The title is seeded from model.groupName only on first composition; after that it changes
    // only through the rename success callback below.
    val groupNameState = remember {
        mutableStateOf(model.groupName)
    }
    Column(Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(start = 16.dp, end = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back arrow pops the navigation stack, leaving the group screen.
                val appNavController = LocalAppNavController.current
                IndicatingIconButton(
                    onClick = {
                        appNavController.navigateUp()
                    },
                    indication = ripple(
                        bounded = false,
                        radius = 24.dp,
                        color = MaterialTheme.colors.error
                    ),
                    content = {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "",
                            tint = MaterialTheme.colors.primary
                        )
                    }
                )
                Text(
                    text = groupNameState.value,
                    modifier = Modifier
                        .padding(start = 16.dp),
                    color = MaterialTheme.colors.primary,
                    style = MaterialTheme.typography.subtitle1
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                val appNavController = LocalAppNavController.current
                // DeleteGroupSection collects uiState on its own and calls onDeleteSuccess only
                // when its delete result succeeds, so leaving the screen waits for the view
                // model's answer.
                DeleteGroupSection(
                    model,
                    onDeleteSuccess = {
                        appNavController.navigateUp()
                    }
                )
                // The trailing lambda is renameSuccessFn: it receives the name typed into the
                // dialog once renameResult reports success and copies it into the visible title.
                RenameGroupSection(
                    defaultName = model.groupName,
                    onSubmitFn = {
                        model.onEvent(GroupDetailEvent.RenameGroup(it))
                    },
                    model.uiState.collectAsState().value.renameResult
                ) {
                    groupNameState.value = it
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the header text take all width left in the row.
            Text(
                text = stickyCharacterHeader,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colors.primary,
                style = MaterialTheme.typography.subtitle1
            )
        }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            val appNavController = LocalAppNavController.current
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                Column(Modifier.fillMaxSize()) {
                    MyAdViews(uiAllowShow = true, modifier = Modifier.fillMaxWidth())
                    // A tapped contact is a map; its "_id" entry becomes the ContactDetail route
                    // argument.
                    ContactCompactView(
                        isShowList = uiState.isListMode,
                        contacts = contacts,
                        onContactClick = {
                            appNavController.navigate(Screen.ContactDetail.withArgs(it["_id"].toString()))
                        },
                        onStickyCharacterHeaderChanged = { i ->
                            model.onEvent(GroupDetailEvent.StickyCharacterHeader(contacts.getOrNull(i)))
                        }
                    )
                }
            }
        }
    }

}

/**
 * Both scroll states come from default parameters that are evaluated on every composition, so each
 * is remembered whichever mode is shown, and switching between list and grid keeps each one's
 * scroll position.
 */
@Composable
private fun ContactCompactView(
    isShowList: Boolean,
    contacts: List<Map<String, String>>,
    onContactClick: (Map<String, String>) -> Unit,
    listState: LazyListState = rememberLazyListState(),
    gridState: LazyGridState = rememberLazyGridState(),
    onStickyCharacterHeaderChanged: (Int) -> Unit
) {
    if (isShowList) {
        MyContactList(
            contacts, emptyList(), onContactClick,
            state = listState, onStickyCharacterHeaderChanged,
        )

    } else {
        MyContactGrid(
            contacts, emptyList(), onContactClick,
            state = gridState, onStickyCharacterHeaderChanged
        )

    }
}

/**
 * Edit button plus dialog that submits a new group name and reports it back only after the result
 * in resultState succeeds. The name typed is kept in newName so the success effect can hand it to
 * renameSuccessFn.
 */
@Composable
fun RenameGroupSection(
    defaultName: String = "",
    onSubmitFn: (String) -> Unit,
    resultState: MyState<ResultAp<Int, Exception>>,
    renameSuccessFn: (String) -> Unit
) {
    // isShow uses plain remember, so an open dialog is not restored after the activity is
    // recreated, while newName, being saveable, is restored.
    val isShow = remember { mutableStateOf(false) }
    val newName = rememberSaveable { mutableStateOf("") }
    // Runs once per new result, and only a successful rename reports the name typed into the dialog.
    LaunchedEffect(resultState) {
        resultState.onResult({}, {}, processFn = { it.successWay { renameSuccessFn(newName.value) } })
    }
    IndicatingIconButton(
        onClick = {
            isShow.value = !isShow.value
        },
        modifier = Modifier.padding(end = 24.dp),
        indication = ripple(
            bounded = false,
            radius = 24.dp,
            color = MaterialTheme.colors.error
        ),
        content = {
            Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = "",
                tint = MaterialTheme.colors.primary
            )
        }
    )
    // onOK does not clear isShow here; the dialog closes only when onDismiss runs.
    if (isShow.value) {
        TextFieldDialog(
            title = stringResource(id = R.string.group_name),
            hint = stringResource(id = R.string.sample_name),
            default = defaultName,
            onOK = {
                newName.value = it
                onSubmitFn(it)
            },
            onDismiss = { isShow.value = false }
        )
    }
}

/**
 * Delete button with a confirm dialog; sends DeleteGroup on confirmation and calls onDeleteSuccess
 * once deleteResult in uiState reports success.
 */
@Composable
fun DeleteGroupSection(viewModel: GroupDetailViewModel, onDeleteSuccess: () -> Unit) {
    val isShow = remember { mutableStateOf(false) }
    // Reads deleteResult from its own uiState collection; a new value restarts the LaunchedEffect
    // keyed on it.
    val deleteResult = viewModel.uiState.collectAsState().value.deleteResult
    LaunchedEffect(deleteResult) {
        // The first two lambdas do nothing, so only a finished result is acted on.
        deleteResult.onResult(
            {},
            {},
            processFn = { result ->
                result.successWay {
                    // Only success navigates; the error branch is empty, so a failed delete leaves
                    // the user on this screen with the dialog already closed.
                    onDeleteSuccess()
                }.errorWay {
                }
            }
        )
    }
    IndicatingIconButton(
        onClick = {
            isShow.value = !isShow.value
        },
        modifier = Modifier.padding(end = 24.dp),
        indication = ripple(
            bounded = false,
            radius = 24.dp,
            color = MaterialTheme.colors.error
        ),
        content = {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "",
                tint = MaterialTheme.colors.primary
            )
        }
    )
    // Confirming sends DeleteGroup and hides the dialog at once; navigation is left to the
    // deleteResult effect above rather than done here.
    if (isShow.value) {
        ConfirmDialog(
            content = viewModel.groupName, title = stringResource(R.string.delete_group),
            negativeFn = { isShow.value = false },
            positiveFn = {
                viewModel.onEvent(GroupDetailEvent.DeleteGroup)
                isShow.value = false
            }
        )
    }
}
