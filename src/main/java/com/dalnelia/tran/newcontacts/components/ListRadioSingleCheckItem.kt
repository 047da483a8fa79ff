/*
 * Draws one row of a single-choice list for items[index], like the simpler row but with a shared
 * lastItem state and an onLastSelect callback. A tap on the full-width row goes to
 * SingleCheckRowClick, and a tap on the radio goes to SingleCheckRadioClick; both get the same
 * item, lastItem, onLastSelect and onSelect. The radio is checked only when selected equals the
 * item. lastItem is passed on but never read during composition here, so changing its value alone
 * does not recompose this row.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * lastItem is a MutableState owned by the caller and shared by every row built from this instance,
 * so all of them hand the same state object to their click handlers.
 */
class ListRadioSingleCheckItem(
    private val items: List<Any?>,
    private val lastItem: MutableState<Any?>,
    private val onLastSelect: (Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
    private val selected: Any?,
    private val parseTxt: (Any?) -> Any?
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val item = this.items.get(index)

        val fillWidthModifier = Modifier.fillMaxWidth()

        // Placed after fillMaxWidth so the whole width of the row is tappable; keep its arguments
        // matching the radio's handler so both click paths act alike.
        val modifier_clickable_composedFun =
            Modifier.clickable(
                onClick = SingleCheckRowClick(
                    item,
                    this.lastItem,
                    this.onLastSelect,
                    this.onSelect
                )
            )

        val modifier_outer = fillWidthModifier.then(modifier_clickable_composedFun)

        val section_modifier = modifier_outer

        val section_horizontalArrangement = Arrangement.Start

        val section_verticalAlignment = Alignment.CenterVertically

        // Uses ==, so a null selected matches a null item, and equal duplicates would all show
        // checked.
        val section_block: @Composable (androidx.compose.foundation.layout.RowScope) -> Unit = to@{ _ ->
            val radioButton_selected = this.selected == item

            val radioButton_onClick = SingleCheckRadioClick(
                item,
                this.lastItem,
                this.onLastSelect,
                this.onSelect
            )

            val radioButton_enabled = true

            val radioButton_colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colors.primary)

            val radioButton_modifier = androidx.compose.ui.Modifier

            androidx.compose.material.RadioButton(selected = radioButton_selected,
                onClick = radioButton_onClick,
                modifier = radioButton_modifier,
                enabled = radioButton_enabled,
                colors = radioButton_colors)

            val content = item

            // parseTxt must return a non-null String, or the cast throws during composition.
            val textComposable_text = this@ListRadioSingleCheckItem.parseTxt.invoke(content) as String

            val textComposable_color = androidx.compose.ui.graphics.Color.Unspecified

            val textComposable_fontSize = androidx.compose.ui.unit.TextUnit.Unspecified

            val textComposable_fontStyle: androidx.compose.ui.text.font.FontStyle? = null

            val textComposable_fontWeight: androidx.compose.ui.text.font.FontWeight? = null

            val textComposable_fontFamily: androidx.compose.ui.text.font.FontFamily? = null

            val textComposable_style = MaterialTheme.typography.subtitle2

            val textComposable_textAlign = androidx.compose.ui.text.style.TextAlign.Center

            Text(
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

        // Same layout as the simpler row: children left to right and centred vertically, with the
        // RowScope unused by section_block.
        Row(modifier = section_modifier,
            horizontalArrangement = section_horizontalArrangement,
            verticalAlignment = section_verticalAlignment) {
            section_(this)
        }
    }
}
