/*
 * Keeps the search icon as a reusable composable lambda value that takes no arguments.
 */
package com.dalnelia.tran.newcontacts.screens.contacts

import androidx.compose.runtime.Composable

import com.dalnelia.tran.newcontacts.components.SearchIcon

val MyContactsScreenLambda2: @Composable () -> Unit = @Composable { SearchIcon() }
