/*
 * Compose helpers that draw content only conditionally: full-width text skipped for null or blank
 * strings, and a full-width box whose content runs only when a flag is set.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

@Composable
fun NonEmptyBoxText(text : String?,
                    modifier: Modifier = Modifier,
                    textStyle: TextStyle = MaterialTheme.typography.body1,
                    textAlign: TextAlign = TextAlign.Center) {
    // A string such as "  " trims to empty, so nothing is composed; non-blank text is shown
    // untrimmed.
    if(text!=null && text.trim().isNotEmpty()) {
        Text(text = text,
            modifier = modifier.fillMaxWidth(),
            textAlign = textAlign,
            style = textStyle, )
    }
}

@Composable
fun MyBox(isShow : Boolean, content : @Composable BoxScope.() ->Unit) {
    // The Box is composed even when isShow is false, leaving an empty full-width container.
    Box(modifier = Modifier.fillMaxWidth()) {
        if (isShow) content()
    }
}
