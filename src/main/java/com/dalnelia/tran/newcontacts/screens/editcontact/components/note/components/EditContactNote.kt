/*
 * Renders the note field of the edit-contact screen. It reads note state from the view model's
 * noteUIState, shows the "data1" entry in a text field, and passes each edit to onNoteEvent as
 * NoteEvent.OnNoteChange. The field shows only what noteUIState holds, so typed text appears once
 * that state changes.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.note.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ContactDataContainerNoShadow
import com.dalnelia.tran.newcontacts.components.MyTextField
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.components.note.NoteEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.note.onNoteEvent
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun EditContactNote(
    editContactViewModel: EditContactViewModel
){
    // collectAsState subscribes to the state flow, so each newly emitted note state recomposes
    // this composable with the latest map.
    val noteUIData = editContactViewModel.noteUIState.collectAsState()
    val note = noteUIData.value.note

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        ContactDataContainerNoShadow {
            // The inner column is moved 1dp down and given the same background colour as the text
            // field.
            Column(
                Modifier
                    .fillMaxWidth()
                    .offset(x = 0.dp, y = 1.dp)
                    .background(myPrimaryContainer),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // No end padding is set, so text can run to the right edge of the field.
                val typeTextFieldContentPadding = PaddingValues(start = 16.dp, top = 8.dp, bottom = 8.dp)

               // If "data1" is absent or null, toString yields the text "null" before
               // Util.replaceNull receives it. maxLines = 5 caps how many lines the field shows at
               // once.
               MyTextField(
                   // "data1" holds the note text
                   value = Util.replaceNull(note["data1"].toString()),
                   onValueChange = {
                       onNoteEvent(editContactViewModel, NoteEvent.OnNoteChange(it))
                   },
                   paddingValues = typeTextFieldContentPadding,
                   hint = stringResource(id = R.string.note),
                   keyboardOptions = KeyboardOptions.Default,
                   bgColor = myPrimaryContainer,
                   modifier = Modifier.fillMaxWidth(),
                   maxLines = 5
               )
            }
        }
    }

}
