/*
 * Composable that draws the outlined delete drawable as a Material Icon tinted with the current
 * theme's primary color.
 */
package com.dalnelia.tran.newcontacts.screens.group_detail

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dalnelia.tran.newcontacts.R

@Composable
fun GroupDetailDeleteIcon() {
    // With contentDescription null, the icon is treated as decorative and gets no spoken label.
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_delete_outline_24),
        contentDescription = null,
        tint = MaterialTheme.colors.primary
    )
}
