/*
 * Builds the body of a text-entry dialog: a title, a single text field seeded with initialText,
 * and a Cancel/OK footer. The typed text lives in one remembered state inside the Column. The
 * field's change callback writes to that state, and each recomposition reads it back to show the
 * text and to decide whether OK is enabled. Pressing OK hands the current text to onOK and then
 * calls onDismiss, so the dialog closes only after the caller has received the value.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer

internal class TextFieldDialogContent(private val title: String, private val onDismiss: () -> Unit, private val onOK: (String) -> Unit,
                                      private val initialText: String, private val keyboardType: KeyboardType, private val hint: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            Modifier
                .background(MaterialTheme.colors.background)
                .fillMaxWidth()
                .padding(16.dp),
            Arrangement.Top,
            Alignment.Start
        ) {
            // initialText seeds the state only on first composition; the typed text survives
            // recomposition but is lost once this content leaves composition.
            val data = remember { mutableStateOf(initialText) }
            // Keying remember on data keeps the same lambda instance across recompositions instead
            // of creating a new callback each time.
            val onChange: (String) -> Unit = remember(data) { { data.value = it } }
            Text(
                text = title, style = MaterialTheme.typography.h6
            )
            // An empty Box padded 8dp on every side is 16dp tall, acting as a gap between title
            // and field.
            Box(Modifier.padding(8.dp))
            Surface(shape = RoundedCornerShape(8.dp)) {
                MyTextField(
                    true,
                    data.value,
                    onChange,
                    PaddingValues(8.dp),
                    hint,
                    true,
                    KeyboardOptions.Default.copy(
                        keyboardType = keyboardType
                    ),
                    myPrimaryContainer,
                    Modifier.fillMaxWidth()
                )
            }
            // OK is only enabled once more than two characters have been entered
            DialogFooter(
                data.value.length > 2,
                stringResource(id = android.R.string.cancel),
                stringResource(id = android.R.string.ok), onDismiss,
                remember(onOK, data, onDismiss) {
                    {
                        // The text is passed untrimmed, so "abc " arrives with its trailing space.
                        onOK(data.value)
                        onDismiss()
                    }
                }
            )
        }
    }
}
