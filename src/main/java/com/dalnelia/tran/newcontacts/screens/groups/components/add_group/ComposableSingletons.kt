/*
 * Keeps one stored row-content lambda that shows the add-new-group string in bold body text. As an
 * object property, it is built once and every use shares that instance.
 */
package com.dalnelia.tran.newcontacts.screens.groups.components.add_group

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dalnelia.tran.newcontacts.R

@Suppress("ktlint:standard:function-naming")

object ComposableSingletons {
    object AddGroupKt {
        internal val lambda_1: @Composable (RowScope.() -> Unit) =
            @Composable {
                Text(
                    text = stringResource(id = R.string.add_new_group),
                    style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
                )
            }
    }
}
