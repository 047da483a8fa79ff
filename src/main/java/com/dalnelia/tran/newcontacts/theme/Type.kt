/*
 * Defines the app's fonts and text scale: two font families built from bundled font files, and a
 * builder that turns a family plus an integer size increase into a Material Typography. Headings
 * h1 to h6 keep fixed sizes. Subtitle1, subtitle2, button, caption and overline pass their base
 * size and the increase through Util.increaseSize, and body1 and body2 then also go through
 * Util.adjust with twice the increase. Every line height and letter spacing stays fixed whatever
 * the increase, so only font size follows the setting. AppTheme calls the builder with NotoSan and
 * the setting's increase.
 */
package com.dalnelia.tran.newcontacts.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.util.Util

/**
 * Each Font pairs a bundled file with a weight, so a TextStyle's fontWeight selects which file is
 * drawn.
 */
val Roboto = FontFamily(
    Font(R.font.roboto_light, weight = FontWeight.Light),
    Font(R.font.roboto_regular, weight = FontWeight.Normal),
    Font(R.font.roboto_medium, weight = FontWeight.Medium),
    Font(R.font.roboto_bold, weight = FontWeight.Bold),
)
/**
 * This is the family AppTheme passes to the typography builder, and the styles there request
 * Light, Normal, Medium and Bold, all of which this family declares.
 */
val NotoSan = FontFamily(
    Font(R.font.notodans_light, weight = FontWeight.Light),
    Font(R.font.notodans_regular, weight = FontWeight.Normal),
    Font(R.font.notodans_medium, weight = FontWeight.Medium),
    Font(R.font.notodans_medium, weight = FontWeight.Bold),
)
// Builds the typography for a font family; subtitle, body, button, caption and overline grow with the size increase.
val getTypographyFn: FontFamily.(Int) -> Typography = { increase -> Typography(
    h1 = TextStyle(fontFamily = this, fontWeight = FontWeight.Light, fontSize = 96.sp,  lineHeight = 117.sp, letterSpacing = (-1.5).sp),
    h2 = TextStyle(fontFamily = this, fontWeight = FontWeight.Light, fontSize = 60.sp,  lineHeight = 73.sp,  letterSpacing = (-0.5).sp),
    h3 = TextStyle(fontFamily = this, fontWeight = FontWeight.Normal, fontSize = 48.sp, lineHeight = 59.sp),
    h4 = TextStyle(fontFamily = this, fontWeight = FontWeight.Normal, fontSize = 30.sp, lineHeight = 37.sp),
    h5 = TextStyle(fontFamily = this, fontWeight = FontWeight.Bold, fontSize = 24.sp,   lineHeight = 29.sp),
    h6 = TextStyle(fontFamily = this, fontWeight = FontWeight.Normal, fontSize = 20.sp, lineHeight = 24.sp),
    subtitle1 = TextStyle(
        fontFamily = this, fontWeight = FontWeight.Medium, fontSize = Util.increaseSize(22.sp, increase),
        lineHeight = 28.sp, letterSpacing = 0.sp
    ),
    subtitle2 = TextStyle(
        fontFamily = this, fontWeight = FontWeight.Medium, fontSize = Util.increaseSize(16.sp, increase),
        lineHeight = 26.sp, letterSpacing = 0.15.sp,
    ),
    body1 = TextStyle(
        fontFamily = this, fontWeight = FontWeight.Normal, fontSize = Util.adjust(Util.increaseSize(16.sp, increase), increase*2),
        lineHeight = 24.sp, letterSpacing = 0.5.sp
    ),
    body2 = TextStyle(
        fontFamily = this, fontWeight = FontWeight.Normal, fontSize = Util.adjust(Util.increaseSize(14.sp, increase), increase*2),
        lineHeight = 20.sp, letterSpacing = 0.1.sp
    ),
    button = TextStyle(
        fontFamily = this, fontWeight = FontWeight.Medium, fontSize = Util.increaseSize(16.sp, increase),
        lineHeight = 24.sp, letterSpacing = 0.15.sp
    ),
    caption = TextStyle(
        fontFamily = this, fontWeight = FontWeight.Bold, fontSize = Util.increaseSize(12.sp, increase),
        lineHeight = 16.sp, letterSpacing = 0.sp,
    ),
    overline = TextStyle(
        fontFamily = this, fontWeight = FontWeight.Normal, fontSize = Util.increaseSize(14.sp, increase),
        lineHeight = 16.sp, letterSpacing = 1.sp
    ),
) }
