/*
 * Draws one row of a single-choice list for items[index]: a full-width clickable Row holding a
 * RadioButton and a centred subtitle2 label. A tap on the row calls onSelect with the item through
 * SingleCheckItemClick, and a tap on the radio goes through SingleCheckRadioClick. The radio is
 * checked only when selected equals the item, so the check moves only after the caller recomposes
 * with a new selected value. invoke takes a LazyItemScope and an index, the shape of a lazy list's
 * item content.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * items, selected and the callbacks are fixed for each instance, so showing a new selection needs
 * a new instance.
 */
class ListRadioSingleCheck2Item(
    private val items: List<Any?>,
    private val onSelect: (Any?) -> Unit,
    private val selected: Any?,
    private val parseTxt: (Any?) -> Any?
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // List.get throws if index is outside items, so index must come from this same list's
        // size.
        val item = this.items.get(index)

        val fillWidthModifier = Modifier.fillMaxWidth()

        // Applied after fillMaxWidth, so the whole width of the row responds to taps, not just the
        // radio or the text.
        val modifier_clickable_composedFun = Modifier.clickable(onClick = SingleCheckItemClick(this.onSelect, item))

        val modifier_outer = fillWidthModifier.then(modifier_clickable_composedFun)

        val section_modifier = modifier_outer

        val section_horizontalArrangement = Arrangement.Start

        val section_verticalAlignment = Alignment.CenterVertically

        // Compares with ==, so a null selected matches a null item, and several equal items would
        // all show checked.
        val section_block: @Composable (androidx.compose.foundation.layout.RowScope) -> Unit = to@{ _ ->
            val radioButton_selected = this.selected == item

            val radioButton_onClick = SingleCheckRadioClick(this.onSelect, item)

            val radioButton_enabled = true

            val radioButton_colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colors.primary)

            val radioButton_modifier = androidx.compose.ui.Modifier

            androidx.compose.material.RadioButton(selected = radioButton_selected, onClick = radioButton_onClick, modifier = radioButton_modifier, enabled = radioButton_enabled, colors = radioButton_colors)

            val content = item

            // Throws if parseTxt returns null or anything other than a String.
            val textComposable_text = this@ListRadioSingleCheck2Item.parseTxt.invoke(content) as String

            val textComposable_color = androidx.compose.ui.graphics.Color.Unspecified

            val textComposable_fontSize = androidx.compose.ui.unit.TextUnit.Unspecified

            val textComposable_fontStyle: androidx.compose.ui.text.font.FontStyle? = null

            val textComposable_fontWeight: androidx.compose.ui.text.font.FontWeight? = null

            val textComposable_fontFamily: androidx.compose.ui.text.font.FontFamily? = null

            val textComposable_style = MaterialTheme.typography.subtitle2

            val textComposable_textAlign = androidx.compose.ui.text.style.TextAlign.Center

            androidx.compose.material.Text(
                text = textComposable_text,
                modifier = androidx.compose.ui.Modifier

                ,
                color = textComposable_color,
                fontSize = textComposable_fontSize,
                fontStyle = textComposable_fontStyle,
                fontWeight = textComposable_fontWeight,
                style = textComposable_style,
                fontFamily = textComposable_fontFamily,
                textAlign = textComposable_textAlign,
                letterSpacing = androidx.compose.ui.unit.TextUnit.Unspecified,
                textDecoration = null,
                lineHeight = androidx.compose.ui.unit.TextUnit.Unspecified,
                overflow = androidx.compose.ui.text.style.TextOverflow.Clip,
                softWrap = true,
                maxLines = Int.MAX_VALUE,
                onTextLayout = {

                })
        }

        val section_ = section_block

        // section_block ignores the RowScope it is given; the children sit left to right and are
        // centred vertically.
        Row(modifier = section_modifier, content = {
            section_(this)
        }, horizontalArrangement = section_horizontalArrangement, verticalAlignment = section_verticalAlignment)
    }
}
