/*
 * Builds reusable Compose dialogs and the list and footer pieces they use. Each dialog wraps a
 * Dialog that closes on back press or outside tap inside a rounded, elevated Card, and hands its
 * title, items and callbacks to a matching content composable. Dialogs that need selection or text
 * state create it with remember inside the Dialog and pass MutableState holders down, so that
 * state lives only while the dialog is shown. The list helpers draw one row per entry: map entries
 * get radio buttons labelled through Util, and generic entries are turned into text through
 * parseTxt.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dalnelia.tran.newcontacts.screens.login.LoginState
import com.dalnelia.tran.newcontacts.util.Util

/**
 * Both choice callbacks go to the content, but onDismiss reaches only the Dialog, so back press
 * and outside tap are the only paths to it from here.
 */
@Composable
fun ChooseDefaultDialog(
    title: String,
    items: List<Map<String, String>>,
    chooseDefault: (Map<String, String>) -> Unit,
    chooseJustOne: (Map<String, String>) -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        Card(
            shape = RoundedCornerShape(12.dp),
            elevation = 8.dp
        ) {
            // The content call returns a value that is invoked at once with no arguments, and what
            // that invocation composes becomes the card's body.
            ChooseDefaultDialogContent(
                title = title,
                items = items,
                chooseDefault = chooseDefault,
                chooseJustOne = chooseJustOne
            )()
        }

    }
}

/**
 * Keeps no state of its own: the caller holds the selection and passes it in as selected. Tapping
 * the row and tapping the radio both report the item through setSelected. An item shows as checked
 * when it equals selected as a map, so two entries with the same keys and values would both appear
 * checked.
 */
@Composable
fun ListRadioCheck(
    items: List<Map<String, String>>,
    selected: Map<String, String>,
    setSelected: (Map<String, String>) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Center, modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        items.forEach { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { setSelected(item) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = selected == item,
                    onClick = { setSelected(item) },
                    colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colors.primary)
                )
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Label and data are both read from the map by Util, and the data result is
                    // turned into text with toString.
                    Text(text = Util.getLabel(item), style = MaterialTheme.typography.caption)
                    Text(text = Util.getData(item).toString(), style = MaterialTheme.typography.body1)
                }
            }
        }
    }
}

/**
 * The content receives the original allItems alongside the selection state, and chooseOK is handed
 * a whole list rather than one entry.
 */
@Composable
fun ChooseGroupDialog(
    title: String,
    allItems: List<Map<String, String>>,
    chooseOK: (List<Map<String, String>>) -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // Starts from allItems as given, each flagged by its "isChecked". Being remembered inside the
        // Dialog, it lasts only while the dialog is composed, so showing the dialog again starts over
        // from allItems.
        val selectedItems = remember { mutableStateOf(allItems) }
        Card(
            shape = RoundedCornerShape(12.dp),
            elevation = 8.dp
        ) {
            ChooseGroupDialogContent(
                title = title,
                allItems = allItems,
                selectList = selectedItems,
                onDismiss = onDismiss,
                chooseOK = chooseOK
            )()
        }

    }
}

/**
 * Composes rows lazily, by index. Each row builds a MultipleCheckItem from the full list, onSelect
 * and displayKey, then calls its Content with the index inside that object's scope. The caller's
 * modifier sizes the list.
 */
@Composable
fun ListRadioMultipleCheck(
    items: List<Map<String, String>>,
    displayKey: String,
    modifier: Modifier,
    onSelect: (Map<String, String>) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Indexes run from 0 up to size minus one, so an empty list composes no rows.
        items(items.size) { index ->
            with(MultipleCheckItem(items, onSelect, displayKey)) { Content(index) }
        }
    }
}

/**
 * Generic over the entry type A: parseTxt renders each entry, chooseOK receives an A, and onCustom
 * receives a typed String. Unlike most dialogs here, the content is called directly rather than
 * returning something to invoke.
 */
@Composable
fun <A> ChooseATypeDialog(
    title: String,
    types: List<A>,
    onDismiss: () -> Unit,
    default: A,
    chooseOK: (A) -> Unit,
    onCustom: (String) -> Unit,
    parseTxt: (A) -> String
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // Both values are remembered inside the Dialog and reset whenever it leaves and re-enters
        // composition. They are passed down as states, which the content sets.
        val additional = remember { mutableStateOf(false) }
        val customTypeStr = remember { mutableStateOf("") }
        Card(
            shape = RoundedCornerShape(12.dp),
            elevation = 8.dp
        ) {
            ChooseATypeDialogContent(
                title = title,
                types = types,
                default = default,
                chooseOK = chooseOK,
                onCustom = onCustom,
                parseTxt = parseTxt,
                additional = additional,
                customTypeStr = customTypeStr
            )
        }

    }
}

@Composable
fun <A> ListRadioSingleCheck(
    types: List<A>,
    default: A,
    onSelect: (A) -> Unit,
    onLastSelect: (A) -> Unit,
    parseTxt: (A) -> String
) {

    // Last entry of types, or an empty list when there are none
    val lastItem = remember {
        // Typed Any? because the empty-list fallback is not an A. It is remembered without keys,
        // so it keeps its first value even if types later changes.
        mutableStateOf<Any?>(if (types.isEmpty()) emptyList<Any>() else types.last())
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The casts widen the typed callbacks to Any? so the untyped item composable accepts them.
        // Every row shares the same lastItem state and gets default as its selected value. The
        // returned function is called with the lazy item scope and the row index.
        items(types.size) { index ->
            @Suppress("UNCHECKED_CAST")
            ListRadioSingleCheckItem(
                items = types,
                lastItem = lastItem,
                onLastSelect = onLastSelect as (Any?) -> Unit,
                onSelect = onSelect as (Any?) -> Unit,
                selected = default,
                parseTxt = parseTxt as (Any?) -> Any?
            )(this, index)
        }
    }

}

/**
 * Lays out the negative button, then the positive one, aligned to the end. Only the positive
 * button can be disabled through enabledOk; the negative one is always clickable.
 */
@Composable
fun DialogFooter(
    enabledOk: Boolean = true,
    negativeTxt: String,
    positiveTxt: String,
    negativeFn: () -> Unit,
    positiveFn: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(onClick = negativeFn) {
            Text(
                text = negativeTxt,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.body1
            )
        }
        TextButton(
            onClick = positiveFn,
            enabled = enabledOk
        ) {
            Text(
                text = positiveTxt, fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

/**
 * Same layout, but while isLoading the positive button shows ThreeDotLoadingAnimation instead of
 * its text. isLoading does not disable that button; only enabledOk does, so it stays tappable
 * during loading unless enabledOk is also false.
 */
@Composable
fun DialogFooterWithLoading(
    enabledOk: Boolean = true,
    isLoading: Boolean = false,
    negativeTxt: String,
    positiveTxt: String,
    negativeFn: () -> Unit,
    positiveFn: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(onClick = negativeFn) {
            Text(text = negativeTxt, style = MaterialTheme.typography.subtitle1)
        }
        TextButton(
            onClick = positiveFn,
            enabled = enabledOk
        ) {
            if (isLoading) {
                ThreeDotLoadingAnimation()
            } else {
                Text(text = positiveTxt, style = MaterialTheme.typography.subtitle1)
            }
        }
    }
}

/**
 * The default value becomes the content's initial text, onOK receives the entered string, and the
 * keyboard falls back to plain text input.
 */
@Composable
fun TextFieldDialog(
    hint: String = "", default: String = "", onOK: (String) -> Unit,
    onDismiss: () -> Unit,
    title: String,
    keyboardType: KeyboardType = KeyboardType.Text
) {

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        Card(
            shape = RoundedCornerShape(12.dp),
            elevation = 8.dp
        ) {
            TextFieldDialogContent(
                title = title,
                hint = hint,
                initialText = default,
                onOK = onOK,
                onDismiss = onDismiss,
                keyboardType = keyboardType
            )()
        }

    }

}

/**
 * Passes loginState through to the content unchanged. onDismiss becomes the content's
 * onDismissRequest and default becomes its initial value. The content is called directly rather
 * than invoked.
 */
@Composable
fun UpdatePasswordDialog(
    loginState: LoginState,
    hint: String,
    default: String = "",
    onOK: (String) -> Unit,
    onDismiss: () -> Unit,
    title: String,
    content: String,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        Card(
            shape = RoundedCornerShape(12.dp),
            elevation = 8.dp
        ) {
            UpdatePasswordDialogContent(
                loginState = loginState,
                onDismissRequest = onDismiss,
                title = title,
                content = content,
                keyboardType = keyboardType,
                hint = hint,
                onOK = onOK,
                initialValue = default
            )
        }

    }

}

/**
 * There is no separate dismiss callback: back press and outside tap both call negativeFn, so they
 * act the same as the negative choice.
 */
@Composable
fun ConfirmDialog(
    content: String,
    title: String,
    negativeFn: () -> Unit,
    positiveFn: () -> Unit
) {

    Dialog(
        onDismissRequest = negativeFn,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        Card(
            shape = RoundedCornerShape(12.dp),
            elevation = 8.dp
        ) {
            ConfirmDialogContent(title = title, content = content, negativeFn = negativeFn, positiveFn = positiveFn)
        }

    }
}

/**
 * The content gets the selection state holder together with chooseOK and onDismiss. The state
 * starts at default each time the dialog enters composition.
 */
@Composable
fun <A> ChooseSingleAndConfirmDialog(
    title: String,
    types: List<A>,
    onDismiss: () -> Unit,
    default: A,
    chooseOK: (A) -> Unit,
    parseTxt: (A) -> String
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        // Remembered without keys, so a change to default while the dialog stays open does not
        // reset the current selection.
        val selectedSort = remember { mutableStateOf(default) }
        Card(
            shape = RoundedCornerShape(12.dp),
            elevation = 8.dp
        ) {
            ChooseSingleAndConfirmDialogContent(
                types = types,
                select = selectedSort,
                parseTxt = parseTxt,
                onDismiss = onDismiss,
                chooseOK = chooseOK,
                title = title
            )
        }

    }
}

/**
 * Works like ListRadioSingleCheck without the shared last-item state or onLastSelect. Each row
 * gets the list, the widened onSelect, default and parseTxt, and the returned function is called
 * with the item scope and the row index.
 */
@Composable
fun <A> ListRadioSingleCheck2(
    types: List<A>,
    default: A,
    onSelect: (A) -> Unit,
    parseTxt: (A) -> String
) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        items(types.size) { index ->
            @Suppress("UNCHECKED_CAST")
            ListRadioSingleCheck2Item(types, onSelect as (Any?) -> Unit, default, parseTxt as (Any?) -> Any?)(this, index)
        }

    }
}
