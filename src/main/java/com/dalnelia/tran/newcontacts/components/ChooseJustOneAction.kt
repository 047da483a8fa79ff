/*
 * Same pattern as the default action: a no-argument action that passes the current selection to
 * its callback.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.MutableState

class ChooseJustOneAction (private val chooseJustOne: (Map<String, String?>) -> Unit, private val selected: MutableState<Map<String, String?>>): () -> Unit{
    override fun invoke() {
        chooseJustOne(selected.value)
    }
}
