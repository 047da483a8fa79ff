/*
 * Wraps Material icons as small composables so a screen draws a themed glyph with one call. Most
 * pick a vector from the filled set and tint it with the theme's primary colour; three load
 * drawables from app resources, and three take a modifier for size or placement. The last three
 * wrap an icon in IndicatingIconButton with an unbounded 24 dp ripple, so clicks and press
 * feedback go through that button while the icon only draws. Tints are read from MaterialTheme
 * during composition, so each function must be called from composable code and follows the active
 * theme.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DoNotDisturbOn
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.R

/**
 * Loads a drawable through painterResource rather than a vector from Icons. It is the only
 * non-button icon here tinted with the theme's error colour instead of primary.
 */
@Composable
fun WarningIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_error_outline_24),
        contentDescription = "error",
        tint = MaterialTheme.colors.error
    )
}

/**
 * The visible and off variants form a pair. Neither holds visibility state, so the caller decides
 * which of the two to draw.
 */
@Composable
fun PasswordVisibleIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_visibility_24),
        contentDescription = "showPassword",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun PasswordVisibleOffIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_visibility_off_24),
        contentDescription = "showOffPassword",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun ListIcon() {
    Icon(
        imageVector = Icons.Default.ViewList,
        contentDescription = "list",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun GridIcon() {
    Icon(
        imageVector = Icons.Default.GridView,
        contentDescription = "grid",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun SearchIcon() {
    Icon(
        imageVector = Icons.Default.Search,
        contentDescription = "",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun AddIcon() {
    Icon(
        imageVector = Icons.Default.PersonAdd,
        contentDescription = "",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun BackIcon() {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun EditIcon() {
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = "",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun FavoriteIcon() {
    Icon(
        imageVector = Icons.Default.Favorite,
        contentDescription = "",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun FavoriteBorderIcon() {
    Icon(
        imageVector = Icons.Default.FavoriteBorder,
        contentDescription = "",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun MoreIcon() {
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = "",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun CloseIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun ExpandMoreIcon() {
    Icon(
        imageVector = Icons.Default.ExpandMore,
        contentDescription = "",
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun ExpandLessIcon() {
    Icon(
        imageVector = Icons.Default.ExpandLess,
        contentDescription = "",
        tint = MaterialTheme.colors.primary
    )
}

/**
 * Takes no parameters, so a plain CheckIcon() call resolves here. A call with a trailing lambda,
 * CheckIcon { ... }, resolves to the clickable overload further down, because that overload's
 * onClick has no default.
 */
@Composable
fun CheckIcon() {
    Icon(
        imageVector = Icons.Default.Check,
        contentDescription = "",
        tint = MaterialTheme.colors.primary
    )
}

/**
 * The modifier has no default, so every caller must pass one, even a bare Modifier. The same
 * applies to ContactIcon and CameraIcon.
 */
@Composable
fun PhoneIcon(modifier: Modifier) {
    Icon(
        imageVector = Icons.Default.PhoneAndroid,
        contentDescription = "",
        modifier = modifier,
        tint = MaterialTheme.colors.primary
    )
}

@Composable
fun ContactIcon(modifier: Modifier) {
    Icon(
        imageVector = Icons.Default.Person,
        contentDescription = "",
        modifier = modifier,
        tint = MaterialTheme.colors.primary
    )
}
@Composable
fun CameraIcon(modifier: Modifier) {
    Icon(
        imageVector = Icons.Default.PhotoCamera,
        contentDescription = "",
        modifier = modifier,
        tint = MaterialTheme.colors.primary
    )
}

/**
 * Holds no state of its own: the caller passes the current isExpand value and gets the toggled
 * value back through onCheckChange. For example, with isExpand true the button shows ExpandLess,
 * and a click calls onCheckChange(false). The icon only changes if the caller stores that value
 * and recomposes with it.
 */
@Composable
fun CollapseExpandIcon(isExpand: Boolean, modifier: Modifier = Modifier, onCheckChange: (Boolean) -> Unit) {
        IndicatingIconButton(
            onClick = {
                onCheckChange(!isExpand)
              },
            modifier = modifier,
            indication = ripple(
                bounded = false,
                radius = 24.dp,
                color = MaterialTheme.colors.error
            )
        ) {
          // Expanded shows ExpandLess and collapsed shows ExpandMore. Because a Boolean has only
          // two values, this when is exhaustive without an else branch.
          when(isExpand){
              true -> ExpandLessIcon()
              false -> ExpandMoreIcon()
          }
        }
}

/**
 * Draws the same glyph as the no-argument CheckIcon but makes it clickable. The ripple uses the
 * error colour, while the check itself keeps the primary tint.
 */
@Composable
fun CheckIcon(modifier: Modifier = Modifier, onClick: () -> Unit) {
    IndicatingIconButton(
        onClick = onClick,
        modifier = modifier,
        indication = ripple(
            bounded = false,
            radius = 24.dp,
            color = MaterialTheme.colors.error
        )
    ) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = "",
            modifier = modifier,
            tint = MaterialTheme.colors.primary
        )
    }
}

/**
 * Reverses the colours of the other buttons: the DoNotDisturbOn glyph is tinted with the error
 * colour and the ripple uses primary. Because the ripple is unbounded, it is not clipped to the
 * button's bounds.
 */
@Composable
fun TrashIcon(modifier: Modifier = Modifier, onClick: () -> Unit) {
    IndicatingIconButton(
        onClick = onClick,
        modifier = modifier,
        indication = ripple(
            bounded = false,
            radius = 24.dp,
            color = MaterialTheme.colors.primary
        )
    ) {
        Icon(
            imageVector = Icons.Default.DoNotDisturbOn,
            contentDescription = "",
            modifier = modifier,
            tint = MaterialTheme.colors.error
        )
    }
}
