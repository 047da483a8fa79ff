package com.dalnelia.tran.newcontacts.components

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A checkbox in the theme's colours. It holds no state: it shows checked and reports the new value
 * through onCheckedChange.
 */
@Composable
fun MyCheckBox(checked: Boolean, modifier: Modifier = Modifier, onCheckedChange: (Boolean) -> Unit) {
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        colors = CheckboxDefaults.colors(
            checkedColor = MaterialTheme.colors.primary,
            checkmarkColor = MaterialTheme.colors.onPrimary
        )
    )
}
