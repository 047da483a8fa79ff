/*
 * Holds the text waiting to be copied to the clipboard; an empty string means nothing is pending.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.website

data class WebsiteUIState(
    val copyToClipBoard: String = ""
)
