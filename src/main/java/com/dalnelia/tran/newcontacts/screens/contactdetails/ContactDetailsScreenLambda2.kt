/*
 * Holds the Composable that draws EditIcon as an internal top-level lambda.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails

import androidx.compose.runtime.Composable

import com.dalnelia.tran.newcontacts.components.EditIcon

internal val lambda2: @Composable () -> Unit = {
    EditIcon()
}
