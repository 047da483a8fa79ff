package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dalnelia.tran.newcontacts.theme.LocalAppNavController

/**
 * A top row with a back arrow that goes up one screen. The arrow is the icon lambda held in
 * `ComposableSingletons$BackToolbarKt`; this file must keep no composable lambda of its own that
 * captures nothing, or the compiler would generate a second class of that name.
 */
@Composable
fun BackToolBar(modifier: Modifier = Modifier) {
    val navController = LocalAppNavController.current
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = { navController.navigateUp() },
            content = `ComposableSingletons$BackToolbarKt`.lambda_1
        )
    }
}
