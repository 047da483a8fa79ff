/*
 * Draws a styled single-entry text field built on BasicTextField with Material decoration, a hint
 * shown while the value is empty, and an optional divider underneath. The caller owns the text,
 * passing it in as value and receiving edits through onValueChange. The keyboard's action is
 * always Done, and pressing it clears focus.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.theme.myOutline

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MyTextField(
  isShow: Boolean = true,
  value: String,
  onValueChange: (String) -> Unit,
  paddingValues: PaddingValues = PaddingValues(16.dp),
  hint: String,
  isLast: Boolean = false,
  keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
  bgColor: Color = MaterialTheme.colors.secondaryVariant,
  modifier: Modifier = Modifier.fillMaxWidth(),
  maxLines: Int = 1,
  textStyle: TextStyle = MaterialTheme.typography.body1
) {

  // The same interaction source goes to both the BasicTextField and the decoration box, so the
  // decoration follows the field's focus and press state.
  val interactionSource = remember { MutableInteractionSource() }
  val focusManager = LocalFocusManager.current
  // When isShow is false nothing is composed, not even the divider.
  if (isShow) {
    Column {
      // Box stacks its children, so the hint below is drawn over the field in the same area.
      Box {
        // The imeAction from the caller's keyboardOptions is replaced with Done. singleLine comes
        // from maxLines: maxLines 1 gives a single line, while maxLines 3 lets text wrap up to
        // three lines.
        BasicTextField(
          value = value,
          onValueChange = onValueChange,
          modifier = modifier.background(bgColor),
          textStyle = textStyle,
          keyboardOptions = keyboardOptions.copy(
            imeAction = ImeAction.Done
          ),
          keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
          maxLines = maxLines,
          singleLine = maxLines == 1,
          interactionSource = interactionSource,
          cursorBrush = SolidColor(MaterialTheme.colors.onBackground),
          decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
              value = value,
              innerTextField = innerTextField,
              singleLine = true,
              enabled = true,
              contentPadding = paddingValues,
              visualTransformation = VisualTransformation.None,
              interactionSource = interactionSource,
              isError = false
            )
          }
        )
        // Hint drawn over the empty field
        if (value.isEmpty()) {
          // The hint uses the same paddingValues as the decoration's contentPadding, so it lines
          // up with where typed text starts.
          Text(
            text = hint,
            modifier = Modifier.padding(paddingValues),
            style = textStyle.copy(color = myOutline)
          )
        }
      }
      // Leaving out the divider on the last field puts separators only between stacked fields.
      if (!isLast) {
        Divider(color = myOutline)
      }
    }
  }
}
