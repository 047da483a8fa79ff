package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

// Hides the soft keyboard whenever this is composed
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun hideKeyboardComponent() {
    // The controller can be null, making this a no-op; it runs on every recomposition.
    LocalSoftwareKeyboardController.current?.hide()
}
