/*
 * Draws one account entry of the chooser as an icon, a display name over the account name, an
 * optional divider and a check mark. It takes one triple of the same shape that AccountUIState
 * stores. The icon result picks which image is drawn. The caller sets isSelected and isLast by
 * comparing the entry with the chosen one and the list end.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.accountchooser

import android.accounts.Account
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.components.CheckIcon
import com.dalnelia.tran.newcontacts.theme.MyOutline
import kotlin.Triple

/**
 * With the defaults, a row is unselected and has a divider under it.
 */
@Composable
fun AccountRow(
    item: Triple<Account, ResultAp<Bitmap, java.lang.Exception>, String>,
    isSelected: Boolean = false,
    isLast: Boolean = false
) {
    // The triple destructures in order: the account, the icon result, then the display name used
    // as the title.
    val (account, bitmap, name) = item
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A success draws its bitmap. An error falls back to the bundled drawable at the same 42
        // dp size and 16 dp gap, so the text lines up with the other rows. Any other result draws
        // no image, and the text shifts left.
        when (bitmap) {
            is MySuccess -> {
                Image(
                    bitmap = bitmap.value.asImageBitmap(),
                    contentDescription = "app icon",
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(42.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
            is MyError -> {
                Image(
                    painter = painterResource(id = R.drawable.google_svg),
                    contentDescription = "app icon",
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(42.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
            else -> {}
        }
        // Takes 90 percent of the width left after the icon, which leaves room for the check mark.
        Column(
            modifier = Modifier.fillMaxWidth(0.9f),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle1
            )

            Text(
                text = account.name,
                modifier = Modifier.padding(bottom = 4.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.caption
            )
            // The divider sits inside the text column, so it starts after the icon. The last row
            // leaves it out.
            if(!isLast){
                Divider(
                    color = MyOutline,
                    thickness = 0.5.dp
                )
            }
        }
        if (isSelected) {
            CheckIcon()
        }
    }
}
