package com.dalnelia.tran.newcontacts.components.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.components.StepsProgressBar

/**
 * The title over a bar of steps 0 to 4, the font size increase. The row holds no state: a tap on a
 * step reports it through onSelect, and the caller passes it back as fontSizeInt.
 */
@Composable
fun FontSizeRow(
    title: String,
    fontSizeInt: Int,
    modifier: Modifier = Modifier,
    onSelect: (Int) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            title,
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
        )
        StepsProgressBar(
            modifier = Modifier.padding(vertical = 8.dp),
            numberOfSteps = 4,
            currentStep = fontSizeInt,
            onSizeSelect = onSelect
        )
    }
}
