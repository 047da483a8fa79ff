/*
 * Holds clipboard text waiting to be copied; empty means none is pending.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.relation

data class RelationUiState(
    val copyToClipBoard: String = ""
)
