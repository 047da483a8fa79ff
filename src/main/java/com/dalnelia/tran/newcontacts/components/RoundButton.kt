/*
 * Two Compose chips share one outlined card look: 8dp rounded corners, a 1dp primary-colored
 * border, an onSecondary fill and primary-colored single-line text that ellipsizes. RoundChip
 * shows a plain label. AccountChip shows an account name with an icon chosen from a ResultAp
 * bitmap result, followed by an arrow picked from a boolean. Neither chip keeps state; callers
 * supply the text or account, the loaded bitmap, the expanded flag and the click handler.
 */
package com.dalnelia.tran.newcontacts.components

import android.accounts.Account
import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp

@Composable
fun RoundChip(
    text: String,
    onClick: () -> Unit
){
    Card(
        modifier = Modifier
            .padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 4.dp)
            .background(color = Color.Transparent),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = MaterialTheme.colors.onSecondary,
        border = BorderStroke(width = 1.dp, MaterialTheme.colors.primary)
    ) {
        // The click handler sits on the Text, not the Card, so only the label is tappable; padding
        // comes after clickable, so the padded area responds to taps too. There is no top padding,
        // only 4dp at the bottom.
        Text(
            modifier = Modifier
                .wrapContentHeight(Alignment.CenterVertically)
                .clickable(onClick = onClick)
                .padding(start = 16.dp, end = 16.dp, bottom = 4.dp),
            text = text,
            style = MaterialTheme.typography.subtitle1.copy(
                color = MaterialTheme.colors.primary,
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun AccountChip(
    account: Account,
    bitmap: ResultAp<Bitmap, Exception>,
    isExpand: Boolean,
    onClick: () -> Unit
){
    Card(
        modifier = Modifier
            .padding(start = 12.dp, end = 12.dp, top = 4.dp, bottom = 4.dp)
            .background(color = Color.Transparent),
        shape = RoundedCornerShape(8.dp),
        backgroundColor = MaterialTheme.colors.onSecondary,
        border = BorderStroke(width = 1.dp, MaterialTheme.colors.primary)
    ) {
        // Here clickable is on the Row, so the icon, the name and the arrow form one tap target.
        Row(
            modifier = Modifier
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A MySuccess result draws its own bitmap and a MyError result draws the bundled
            // drawable. Any other ResultAp case draws no icon, and the name then starts at the
            // card edge. Both images are forced to 20dp with FillBounds, so a non-square bitmap is
            // stretched rather than cropped.
            if(bitmap is MySuccess) {
                Image(
                    bitmap = bitmap.value.asImageBitmap(),
                    contentDescription = "app icon",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .padding(start = 4.dp, end = 4.dp)
                        .size(20.dp)
                )
            } else if(bitmap is MyError) {
                Image(
                    painter = painterResource(R.drawable.google_svg),
                    contentDescription = "app icon",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .padding(start = 4.dp, end = 4.dp)
                        .size(20.dp)
                )
            }
            // A long account name stays on one line and is cut with an ellipsis.
            Text(
                text = account.name,
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.primary,
                    fontWeight = FontWeight.Bold,
                ),
                modifier = Modifier
                    .padding(start = 4.dp, end = 4.dp, top = 4.dp, bottom = 6.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The arrow only mirrors isExpand: true picks ExpandLessIcon and false picks
            // ExpandMoreIcon. Flipping the flag is left to whatever onClick does.
            if(isExpand){
                ExpandLessIcon()
            } else {
                ExpandMoreIcon()
            }
        }
    }
}
