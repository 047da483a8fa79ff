/*
 * Holds the Composable that draws MoreIcon as an internal top-level lambda.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails

import androidx.compose.runtime.Composable

import com.dalnelia.tran.newcontacts.components.MoreIcon

internal val lambda3: @Composable () -> Unit = {
    MoreIcon()
}
