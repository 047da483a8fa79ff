/*
 * Renders a dialog body: a title, a radio list fed to ListRadioCheck, and two buttons that hand
 * the current pick to chooseJustOne or chooseDefault. The pick lives in remembered state, so both
 * buttons stay disabled until the list's setter stores a non-empty map.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ChooseDefaultDialogContent(
    private val title: String,
    private val items: List<Map<String, String>>,
    private val chooseJustOne: (item: Map<String, String>) -> Unit,
    private val chooseDefault: (item: Map<String, String>) -> Unit
) : @Composable() () -> Unit {

    @Composable
    override fun invoke() {
        // The current pick, empty until one is made, kept across recompositions; ListRadioCheck
        // shows it and replaces it through the setter below.
        val mStateItem = remember { mutableStateOf(emptyMap<String, String>()) }
        val modifier1 = Modifier.fillMaxWidth().padding(16.dp)
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = modifier1
        ) {
            Text(
                text = title, style = MaterialTheme.typography.body1
            )
            Box(modifier =  Modifier.height(16.dp))
            // The setter lambda is remembered against the state holder, so the same instance is
            // reused across recompositions while mStateItem is unchanged.
            ListRadioCheck(
                items,
                mStateItem.value,
                remember(mStateItem) { { item: Map<String, String> -> mStateItem.value = item } }
            )
            Row(
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.End, modifier = Modifier.fillMaxWidth()
            ) {
                // Both buttons read mStateItem.value when clicked rather than when composed, so
                // they pass whatever pick is current at the press; an empty map keeps them
                // disabled.
                TextButton(
                    onClick = remember(chooseJustOne, mStateItem) { { chooseJustOne(mStateItem.value) } },
                    enabled = mStateItem.value.isNotEmpty(),
                    content = { Text(text = "Just once") }
                )
                TextButton(
                    onClick = remember(chooseDefault, mStateItem) { { chooseDefault(mStateItem.value) } },
                    enabled = mStateItem.value.isNotEmpty(),
                    content = { Text(text = "Always") }
                )
            }
        }
    }
}
