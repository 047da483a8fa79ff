/*
 * Draws one row of a multi-select list: a radio button plus a label, both toggling the same
 * selection. The selection starts from the item's isChecked entry and is kept in remembered state.
 * Each toggle flips it, copies the item with isChecked set to 1 or -1, and hands the copy to
 * onSelect, leaving the items list untouched.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class MultipleCheckItem(
    private val items: List<Map<String, String>>,
    private val onSelect: (Map<String, String>) -> Unit,
    private var displayKey:String
) {


    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]
        // "isChecked" holds a number; values above 0 mean selected
        val isSelected = remember {
            // Computed only on first composition, as remember has no key; a missing entry gives
            // -1, so false, and non-numeric text makes toInt throw.
            mutableStateOf(item["isChecked"]?.toInt()?:-1 > 0)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    isSelected.value = !isSelected.value
                    // Adding a map yields a new map with isChecked replaced; item itself is
                    // unchanged.
                    val newValues = item + mapOf(
                        "isChecked" to if (isSelected.value) "1" else "-1"
                    )
                    onSelect(newValues)

                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Its onClick repeats the row's toggle.
            RadioButton(
                selected = isSelected.value,
                onClick = {
                    isSelected.value = !isSelected.value
                    val newValues = item + mapOf(
                        "isChecked" to if (isSelected.value) "1" else "-1"
                    )
                    onSelect(newValues)
                },
                colors = RadioButtonDefaults.colors(
                    selectedColor = MaterialTheme.colors.primary
                )
            )

            Column(

            ) {
                Text(
                    text = item[displayKey].toString(),
                    style = MaterialTheme.typography.subtitle1
                )

            }
        }
    }
}
