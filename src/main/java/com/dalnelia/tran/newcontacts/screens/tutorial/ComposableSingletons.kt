/*
 * Holds one reusable composable lambda that draws the ic_baseline_arrow_back_24 drawable as an
 * Icon tinted with the theme's primary color, with no content description.
 */
package com.dalnelia.tran.newcontacts.screens.tutorial

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dalnelia.tran.newcontacts.R

object ComposableSingletons {
  internal val lambda1: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_baseline_arrow_back_24),
        contentDescription = null,
        tint = MaterialTheme.colors.primary)
  }
}
