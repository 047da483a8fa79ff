/*
 * Change callback that stores each new text value into the shared state, replacing the previous
 * one.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.MutableState

internal class UpdatePasswordDialogOnChange(private val data: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String){
                        data.value = it
                    }
}
