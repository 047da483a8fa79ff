/*
 * Holds text waiting to be copied to the clipboard; empty means none.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.imm

data class ImmUIState(
    val copyToClipBoard: String =""
)
