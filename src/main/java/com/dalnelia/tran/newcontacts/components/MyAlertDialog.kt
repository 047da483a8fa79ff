/*
 * Shows two Compose alert dialogs that pass button presses and outside dismissal to the caller's
 * callbacks. MyAlertDialog keeps its own visibility flag and hides itself only when Cancel is
 * pressed. MyAlertDialog2 holds no state, so it stays on screen for as long as the caller keeps
 * composing it. Both show a bold 18sp title above the content text.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun MyAlertDialog(
    title: String,
    content: String,
    onDismiss: () -> Unit,
    onOK: () -> Unit

) {
    // remember keeps this flag across recompositions. It starts true, so the dialog appears on
    // first composition, and only the Cancel button sets it false. Okay and tapping outside run
    // their callbacks but leave the flag true, so the dialog stays up unless the caller stops
    // composing it.
    var openDialog by remember {
        mutableStateOf(true)
    }
    if (openDialog) {
        AlertDialog(
            onDismissRequest = {
                onDismiss()
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        onOK()
                    },
                    modifier = Modifier.padding(8.dp)
                ) {
                    Text("Okay")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        onDismiss()
                        openDialog = false
                    },
                    modifier = Modifier.padding(8.dp)
                ) {
                    Text("Cancel")
                }
            },
            title = {
                Text(
                    text = title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Text(
                    text = content
                )
            }

        )
    }
}

@Composable
fun MyAlertDialog2(
    title: String,
    content: String,
    onDismiss: () -> Unit,
    onOK: () -> Unit,
    onNegative: () -> Unit,
    negativeTxt:String,
    positiveTxt:String
) {

    // The dialog has no visibility state, so each button only runs its callback. onNegative is
    // separate from onDismiss, so the negative button and tapping outside can be handled
    // differently.
    AlertDialog(
        onDismissRequest = {
            onDismiss()
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onOK()
                },
                modifier = Modifier.padding(8.dp)
            ) {
                Text(positiveTxt)
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    onNegative()
                },
                modifier = Modifier.padding(8.dp)
            ) {
                Text(negativeTxt)
            }
        },
        title = {
            if(title.isNotEmpty()){
                // This is skipped when the title is empty, so a dialog given "" shows only the
                // content text.
                Text(
                    text = title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        },
        text = {
            Text(
                text = content
            )

        }
    )
}
