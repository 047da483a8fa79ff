/*
 * Three composables each draw one editable contact row: a single value, a five-part address, or an
 * event date. Each row has a label button on the left and the content on the right, with a trash
 * icon and a thin rule underneath. The row does not keep any field values itself; it shows what it
 * is given and reports every edit, delete or type change through callbacks. Most of those
 * callbacks carry the row id, but EditItem's onChange passes only the text. The only local state
 * is a remembered flag that opens the type picker. EditItem and AddressEditItem use
 * ChooseATypeDialog as the picker and EventItem uses a DropdownMenu; a custom label from the
 * dialog is reported with type code 0.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ChooseATypeDialog
import com.dalnelia.tran.newcontacts.components.MyBox
import com.dalnelia.tran.newcontacts.components.MyTextField
import com.dalnelia.tran.newcontacts.components.TrashIcon
import com.dalnelia.tran.newcontacts.theme.MyOutline
import com.dalnelia.tran.newcontacts.theme.MyPrimaryContainer

/**
 * Single-line editable item with a type label button, a text field for the value and a delete
 * icon. A type change reports the chosen label and its type code (0 for a custom label).
 */
@Composable
fun EditItem(
    isShow: Boolean,
    types: List<Pair<String, Int>>,
    onChange: (data: String) -> Unit,
    onDelete: (id: Long) -> Unit,
    onTypeSelect: (id: Long, label: String, type: Int) -> Unit,
    hint: String,
    keyboardType: KeyboardType,
    data: String,
    label: String,
    id: Long,
    textStyle: TextStyle = MaterialTheme.typography.body1
) {
    // The context is used only to resolve the dialog title with getString, and only while the
    // dialog is open.
    val context = LocalContext.current
    // Flag that opens the type dialog. The label button sets it; dismiss, OK and custom entry each
    // clear it. remember has no key here, so the flag survives recomposition for as long as this
    // call stays at the same place in the composition.
    val showType = remember { mutableStateOf(false) }

    // Visibility is handed to MyBox through isShow, and this function builds the same content
    // whichever value it has.
    MyBox(isShow = isShow) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The weights 0.3 and 0.7 sum to 1 and no child is unweighted, so they split the full
            // width. On a 360dp row the label gets 108dp and the value area 252dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // TAP TO SHOW TYPES
                Row(
                    modifier = Modifier.weight(0.3f),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // The button text is the label exactly as passed in, even when that label
                    // matches no entry in types.
                    TextButton(
                        onClick = { showType.value = true },
                        modifier = Modifier.align(CenterVertically)
                    ) {
                        Text(
                            text = label,
                            style = textStyle
                        )
                    }
                    // TYPE DIALOG
                    if (showType.value) {
                        val selectTypeTitle = context.getString(R.string.select_type)
                        // The current selection is found by matching names, taking the first pair
                        // whose name equals label. With types [("Home",1),("Work",3)], label
                        // "Work" gives ("Work",3), while a custom label such as "Gym" gives null,
                        // so the dialog gets no default.
                        val selectedType = types.find { it.first == label }
                        // chooseOK ignores a null choice but still closes the dialog. onCustom
                        // reports the typed text with code 0. parseTxt shows a pair by its name
                        // and maps null to an empty string.
                        ChooseATypeDialog(
                            title = selectTypeTitle,
                            types = types,
                            onDismiss = { showType.value = false },
                            default = selectedType,
                            chooseOK = { type ->
                                if (type != null) onTypeSelect(id, type.first, type.second)
                                showType.value = false
                            },
                            onCustom = { type ->
                                onTypeSelect(id, type, 0)
                                showType.value = false
                            },
                            parseTxt = { it?.first.orEmpty() }
                        )
                    }
                }
                // PHONE NUMBER
                Row(
                    modifier = Modifier
                        .align(CenterVertically)
                        .weight(0.7f)
                        .background(MyPrimaryContainer)
                        .padding(end = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A 0.5dp by 32dp vertical rule separates the label column from the value
                    // field.
                    Divider(
                        modifier = Modifier
                            .height(32.dp)
                            .width(0.5.dp),
                        color = MyOutline
                    )
                    // The field shows data and forwards raw text to onChange without the id, so
                    // the caller must already know which row it belongs to. Only the keyboard type
                    // is changed from the default options. The fixed 200dp width, combined with
                    // SpaceBetween, pushes the trash icon to the right end of the 0.7 area.
                    MyTextField(
                        value = data,
                        onValueChange = onChange,
                        paddingValues = PaddingValues(8.dp),
                        hint = hint,
                        keyboardOptions = KeyboardOptions.Default
                            .copy(keyboardType = keyboardType),
                        bgColor = MyPrimaryContainer,
                        modifier = Modifier
                            .width(200.dp)
                            .padding(bottom = 4.dp)
                    )
                    // Delete reports only this row's id, and removing the row from the data is up
                    // to the caller.
                    TrashIcon(
                        modifier = Modifier.size(32.dp),
                        onClick = { onDelete(id) }
                    )
                }
            }
            // Full-width hairline under the row, drawn whether or not the dialog is open.
            Divider(
                color = MyOutline,
                thickness = 0.5.dp
            )
        }
    }

}

/**
 * Address Item Field
 */
@Composable
fun AddressEditItem(
    isShow: Boolean,
    types: List<Pair<String, Int>>,
    onStreetChange: (id: Long, street: String) -> Unit,
    onCityChange: (id: Long, city: String) -> Unit,
    onCountryChange: (id: Long, country: String) -> Unit,
    onPostCodeChange: (id: Long, postcode: String) -> Unit,
    onRegionChange: (id: Long, region: String) -> Unit,
    onDelete: (id: Long) -> Unit,
    onTypeSelect: (id: Long, label: String, type: Int) -> Unit,
    keyboardType: KeyboardType,
    street: String,
    city: String,
    country: String,
    postcode: String,
    region: String,
    label: String,
    id: Long,
    textStyle: TextStyle = MaterialTheme.typography.body1
) {
    // Open flag for this row's type dialog, with the same lifecycle as in EditItem.
    val showType = remember { mutableStateOf(false) }
    // As in EditItem, the context only resolves the dialog title.
    val context = LocalContext.current

    // As in EditItem, MyBox receives isShow and this function builds the same content either way.
    MyBox(isShow = isShow) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The Top alignment set here is overridden for both children, because each child
            // aligns itself with align(CenterVertically).
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // TAP TO SHOW TYPES
                Row(
                    modifier = Modifier
                        .weight(0.3f)
                        .align(CenterVertically),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // This button has no align modifier of its own; vertical centering comes from
                    // the enclosing row's align(CenterVertically).
                    TextButton(
                        onClick = { showType.value = true }
                    ) {
                        Text(
                            text = label,
                            style = textStyle
                        )
                    }
                    // TYPE DIALOG
                    if (showType.value) {
                        val selectTypeTitle = context.getString(R.string.select_type)
                        // The default selection is matched by name exactly as in EditItem, giving
                        // null when label is custom or not listed.
                        val selectedType = types.find { it.first == label }
                        // The callbacks match EditItem's: a null OK choice only closes the dialog,
                        // and custom text is sent with code 0.
                        ChooseATypeDialog(
                            title = selectTypeTitle,
                            types = types,
                            onDismiss = { showType.value = false },
                            default = selectedType,
                            chooseOK = { type ->
                                if (type != null) onTypeSelect(id, type.first, type.second)
                                showType.value = false
                            },
                            onCustom = { type ->
                                onTypeSelect(id, type, 0)
                                showType.value = false
                            },
                            parseTxt = { it?.first.orEmpty() }
                        )
                    }
                }
                // ADDRESS FIELD
                Row(
                    modifier = Modifier
                        .align(CenterVertically)
                        .weight(0.7f)
                        .background(MyPrimaryContainer)
                        .padding(end = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Five field rows are stacked in the order street, city, postcode, region,
                    // country, which differs from the parameter order. Each row forwards the row
                    // id together with the new text.
                    Column {
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = CenterVertically
                        ) {
                            Divider(
                                modifier = Modifier
                                    .height(32.dp)
                                    .width(0.5.dp),
                                color = MyOutline
                            )
                            // Street field. Every address field gets the same keyboardType, so
                            // passing KeyboardType.Number would give a numeric keyboard for street
                            // and city too.
                            MyTextField(
                                value = street,
                                onValueChange = { onStreetChange(id, it) },
                                paddingValues = PaddingValues(8.dp),
                                hint = stringResource(R.string.street),
                                keyboardOptions = KeyboardOptions.Default
                                    .copy(keyboardType = keyboardType),
                                bgColor = MyPrimaryContainer,
                                modifier = Modifier
                                    .width(200.dp)
                            )
                        }
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = CenterVertically
                        ) {
                            Divider(
                                modifier = Modifier
                                    .height(32.dp)
                                    .width(0.5.dp),
                                color = MyOutline
                            )
                            // City field, reported through onCityChange with this row's id.
                            MyTextField(
                                value = city,
                                onValueChange = { onCityChange(id, it) },
                                paddingValues = PaddingValues(8.dp),
                                hint = stringResource(R.string.city),
                                keyboardOptions = KeyboardOptions.Default
                                    .copy(keyboardType = keyboardType),
                                bgColor = MyPrimaryContainer,
                                modifier = Modifier
                                    .width(200.dp)
                            )
                        }
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = CenterVertically
                        ) {
                            Divider(
                                modifier = Modifier
                                    .height(32.dp)
                                    .width(0.5.dp),
                                color = MyOutline
                            )
                            // Postcode field, reported through onPostCodeChange. It has no
                            // keyboard type of its own and uses the shared one.
                            MyTextField(
                                value = postcode,
                                onValueChange = { onPostCodeChange(id, it) },
                                paddingValues = PaddingValues(8.dp),
                                hint = stringResource(R.string.postcode),
                                keyboardOptions = KeyboardOptions.Default
                                    .copy(keyboardType = keyboardType),
                                bgColor = MyPrimaryContainer,
                                modifier = Modifier
                                    .width(200.dp)
                            )
                        }
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = CenterVertically
                        ) {
                            Divider(
                                modifier = Modifier
                                    .height(32.dp)
                                    .width(0.5.dp),
                                color = MyOutline
                            )
                            // Region field, reported through onRegionChange with this row's id.
                            MyTextField(
                                value = region,
                                onValueChange = { onRegionChange(id, it) },
                                paddingValues = PaddingValues(8.dp),
                                hint = stringResource(R.string.region),
                                keyboardOptions = KeyboardOptions.Default
                                    .copy(keyboardType = keyboardType),
                                bgColor = MyPrimaryContainer,
                                modifier = Modifier
                                    .width(200.dp)
                            )
                        }
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = CenterVertically
                        ) {
                            Divider(
                                modifier = Modifier
                                    .height(32.dp)
                                    .width(0.5.dp),
                                color = MyOutline
                            )
                            // Country field, placed last even though its parameter comes before
                            // postcode.
                            MyTextField(
                                value = country,
                                onValueChange = { onCountryChange(id, it) },
                                paddingValues = PaddingValues(8.dp),
                                hint = stringResource(R.string.country),
                                keyboardOptions = KeyboardOptions.Default
                                    .copy(keyboardType = keyboardType),
                                bgColor = MyPrimaryContainer,
                                modifier = Modifier
                                    .width(200.dp)
                            )
                        }
                    }
                    // A single trash icon sits beside the whole column and removes the address as
                    // one unit by id; the row's CenterVertically alignment places it mid-height of
                    // the five fields.
                    TrashIcon(
                        modifier = Modifier.size(32.dp),
                        onClick = { onDelete(id) }
                    )
                }
            }
            // Hairline under the full address block.
            Divider(
                color = MyOutline,
                thickness = 0.5.dp
            )
        }
    }
}

/**
 * Event Item Field
 */
@Composable
fun EventItem(
    isShow: Boolean,
    types: List<Pair<String, Int>>,
    onDatePicker: (id: Long) -> Unit,
    onDelete: (id: Long) -> Unit,
    onTypeSelect: (id: Long, label: String, type: Int) -> Unit,
    data: String,
    label: String,
    id: Long,
    textStyle: TextStyle = MaterialTheme.typography.body1
) {
    // Here the flag drives the dropdown's expanded state. No context is needed because the menu
    // shows no title.
    val showType = remember { mutableStateOf(false) }
    MyBox(isShow = isShow) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // No vertical alignment is set, so the children use the default Top unless they align
            // themselves, as the date area does.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                /**
                 * TYPE DROPDOWN MENU
                 */
                Row(
                    modifier = Modifier.weight(0.3f),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    TextButton(
                        onClick = { showType.value = true },
                        modifier = Modifier.align(CenterVertically)
                    ) {
                        Text(
                            text = label,
                            style = textStyle
                        )
                    }
                    // Unlike the dialog in the other two rows, this menu offers no custom label
                    // entry and marks no current choice. Every entry in types is listed, and an
                    // empty types list gives an empty menu.
                    DropdownMenu(
                        expanded = showType.value,
                        onDismissRequest = { showType.value = false },
                        modifier = Modifier
                            .background(MaterialTheme.colors.background)
                    ) {
                        // One menu entry per type, shown by name; its type code is sent with it.
                        types.forEach {
                            // A click reports the entry's name and code for this id, then
                            // collapses the menu.
                            DropdownMenuItem(
                                onClick = {
                                    onTypeSelect(id, it.first, it.second)
                                    showType.value = false
                                }
                            ) {
                                Text(
                                    text = it.first,
                                    style = MaterialTheme.typography.body1
                                )
                            }
                        }
                    }
                }
                /**
                 * DATE PICKER
                 */
                Row(
                    modifier = Modifier
                        .align(CenterVertically)
                        .weight(0.7f)
                        .background(MyPrimaryContainer)
                        .padding(end = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Divider(
                        modifier = Modifier
                            .height(32.dp)
                            .width(0.5.dp),
                        color = MyOutline
                    )
                    // The date cannot be typed; a tap only reports the id to onDatePicker, and the
                    // caller must supply the new data. An empty data string shows an empty 200dp
                    // button.
                    TextButton(
                        onClick = { onDatePicker(id) },
                        modifier = Modifier
                            .width(200.dp)
                            .background(MyPrimaryContainer)
                    ) {
                        Text(text = data, style = textStyle)
                    }
                    // Same delete contract as the other rows: only the id is sent.
                    TrashIcon(
                        onClick = { onDelete(id) },
                        modifier = Modifier.size(32.dp)
                    )
                }
            }
            // Hairline under the event row.
            Divider(
                color = MyOutline,
                thickness = 0.5.dp
            )
        }
    }
}
