/*
 * Holds the Composable that draws BackIcon as an internal top-level lambda.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails

import androidx.compose.runtime.Composable

import com.dalnelia.tran.newcontacts.components.BackIcon

internal val lambda1: @Composable () -> Unit = {
    BackIcon()
}
