/*
 * Puts the given string on the system clipboard, then shows a short toast confirming the copy.
 */
package com.dalnelia.tran.newcontacts.components

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import com.dalnelia.tran.newcontacts.R

@Composable
fun CopyToClipBoard(content: String){
    val localClipboardManager = LocalClipboardManager.current
    val localContext = LocalContext.current
    localClipboardManager.setText(AnnotatedString(content))
    // The message comes from string resources, so it follows the device locale.
    Toast.makeText(localContext, R.string.text_copied, Toast.LENGTH_SHORT).show()
}
