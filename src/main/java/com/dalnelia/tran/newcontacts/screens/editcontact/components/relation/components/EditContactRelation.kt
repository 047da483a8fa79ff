/*
 * Draws the relation section of the edit-contact screen from the view model's relation UI state
 * and sends every edit back as a RelationEvent through onRelationEvent. Each relation is a string
 * map keyed by column names. The rows are sorted by "_id" and drawn as EditItem rows that share
 * one type list and one set of callbacks. Collecting the state flow recomposes the section
 * whenever the view model emits a new state.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.relation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.AddFieldContactButton
import com.dalnelia.tran.newcontacts.components.ContactDataContainerNoShadow
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components.EditItem
import com.dalnelia.tran.newcontacts.screens.editcontact.components.relation.onRelationEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.relation.RelationEvent
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun EditContactRelation(editContactViewModel: EditContactViewModel) {

    // Reading value from collectAsState subscribes this composable, so any new relation state
    // redraws all rows.
    val relationUIState = editContactViewModel.relationUIState.collectAsState().value
    val relations = relationUIState.relations

    // Each type pair keeps its second value and passes only its first through Util.cleanTxt. Every
    // row gets this same list.
    val relationTypes = relationUIState.types.map {
        Pair(Util.cleanTxt(it.first), it.second)
    }

    // These callbacks are shared by all rows. EditItem passes the row id back, so one lambda
    // serves every relation.
    val onDelete: (Long) -> Unit = {
        onRelationEvent(
            editContactViewModel,
            RelationEvent.RemoveRelationEvent(it)
        )
    }

    val onTypeSelection: (Long, String, Int) -> Unit = { id, type, typeIndex ->
        onRelationEvent(
            editContactViewModel,
            RelationEvent.OnTypeSelect(id, type, typeIndex)
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        ContactDataContainerNoShadow {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(0.dp, 1.dp)
                    .background(myPrimaryContainer),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                // Sorting on the parsed "_id" keeps a steady row order. A row with no "_id" counts
                // as -1 and sorts first, so ids 5, missing and 2 show as missing, 2, 5.
                relations.sortedBy {
                    it["_id"]?.toLong() ?: -1
                }.forEach {

                    // A missing "isShow" becomes -1, and "0" is not above zero, so only a positive
                    // value marks the row as shown.
                    val isRelationDisplayed = (it["isShow"]?.toLong() ?: -1) > 0
                    val relation = it["data1"] ?: ""
                    // A missing "data2" falls back to 6. Util.getRelationType uses it with the
                    // custom name from "data3" to build the row label.
                    val relationType = it["data2"]?.toInt() ?: 6
                    val customName = it["data3"] ?: ""
                    val type =
                        Util.getRelationType(context = LocalContext.current, relationType, customName)
                    // A row with no "_id" gets -1, and that id goes with its change, delete and
                    // type events.
                    val relationId = it["_id"]?.toLong() ?: -1

                    EditItem(
                        isShow = isRelationDisplayed,
                        types = relationTypes,
                        data = relation,
                        label = type,
                        id = relationId,
                        onChange = { value ->
                            onRelationEvent(
                                editContactViewModel,
                                RelationEvent.OnRelationChange(relationId, value)
                            )
                        },
                        hint = stringResource(id = R.string.relation),
                        keyboardType = KeyboardType.Text,
                        onDelete = onDelete,
                        onTypeSelect = onTypeSelection
                    )
                }

            }
        }

        // Add relation field button
        AddFieldContactButton(stringResource(R.string.add_relation), {
            // The add event carries no data. The new row appears only after the view model emits
            // an updated state.
            onRelationEvent(
                editContactViewModel,
                RelationEvent.AddRelationEvent
            )
        })

    }
}
