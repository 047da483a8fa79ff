/*
 * Draws one option of a type list inside a row. Ordinary options show only their name. The option
 * equal to the list's last entry becomes a text field with a check button for entering a custom
 * label. Confirming a non-empty label clears the shared showType flag, then sends the id, the
 * typed text and the option's integer to onTypeSelect. TypeItemLabel wraps the class, so callers
 * use a plain composable.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.components.CheckIcon
import com.dalnelia.tran.newcontacts.components.MyTextField

/**
 * Each pair holds a display name and an integer that is passed unchanged to onTypeSelect. The
 * match against types.last() uses Pair value equality.
 */
private class TypeOptionRow(
    private val option: Pair<String, Int>,
    private val types: List<Pair<String, Int>>,
    private val showType: MutableState<Boolean>,
    private val onTypeSelect: (Long, String, Int) -> Unit,
    private val id: Long,
) {
    /**
     * types must not be empty, since last() throws NoSuchElementException on an empty list.
     */
    @Composable
    operator fun RowScope.invoke() {
        // The last type takes a free-text label entered by the user
        if (option == types.last()) {
            // The typed text lives only while this option stays in composition. It starts empty
            // each time and is not reported until confirmed.
            val customVal = remember { mutableStateOf("") }
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                MyTextField(
                    value = customVal.value,
                    onValueChange = { customVal.value = it },
                    paddingValues = PaddingValues(top = 8.dp, bottom = 8.dp),
                    hint = option.first,
                    keyboardOptions = KeyboardOptions.Default,
                    bgColor = MaterialTheme.colors.background,
                    modifier = Modifier.width(120.dp)
                )

                CheckIcon(
                    modifier = Modifier
                        .width(24.dp)
                        .align(Alignment.CenterVertically)
                ) {
                    // Empty input is ignored, so showType stays true and onTypeSelect is not
                    // called. Otherwise the flag is cleared before the callback, the same order as
                    // in TypeSelectAction.
                    val currentVal = customVal.value
                    if (currentVal.isNotEmpty()) {
                        showType.value = false
                        onTypeSelect(id, currentVal, option.second)
                    }
                }
            }
        } else {
            // Ordinary options show only their name; this composable adds no click handling to
            // them.
            Text(option.first)
        }
    }
}

/**
 * Label of one entry of the type menu, drawn by TypeOptionRow: the last entry is the custom-label
 * editor.
 */
@Composable
internal fun RowScope.TypeItemLabel(
    option: Pair<String, Int>,
    types: List<Pair<String, Int>>,
    showType: MutableState<Boolean>,
    onTypeSelect: (Long, String, Int) -> Unit,
    id: Long,
) = with(TypeOptionRow(option, types, showType, onTypeSelect, id)) { invoke() }
