/*
 * Renders a contact's editable event rows from the view model's event state and sends every edit
 * back through onDataEvent as a DataEvent. Each event is a string map, shown as one EventItem in
 * ascending "_id" order. All rows share one DatePickerDialog: a row's date click stores its id in
 * idRemember before showing the dialog, and the dialog's callback reads that id to pick the event
 * that gets the date.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.event.components

import android.app.DatePickerDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.AddFieldContactButton
import com.dalnelia.tran.newcontacts.components.ContactDataContainerNoShadow
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.components.event.DataEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.event.onDataEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components.EventItem
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer
import com.dalnelia.tran.newcontacts.util.Util
import java.util.Calendar

@Composable
fun EditContactEventData(editContactViewModel: EditContactViewModel) {
    val eventUIState = editContactViewModel.eventUIState.collectAsState().value
    val mapList = eventUIState.events
    // Type labels pass through Util.cleanTxt while their paired values stay as they are, so
    // EventItem receives cleaned names for its type choices.
    val typesMap = eventUIState.types.map{
        Util.cleanTxt(it.first) to it.second
    }
    val onDeleteEvent:(Long) -> Unit = {
        onDataEvent(editContactViewModel, DataEvent.RemoveDataEvent(it))
    }
    val onTypeChangeEvent:(id:Long,type:String,typeId:Int)-> Unit = {id, type, typeId->
        onDataEvent(editContactViewModel,DataEvent.OnTypeSelect(id, type,typeId))
    }
    val fullTxt = remember {
        mutableStateOf("")
    }
    val idRemember = remember{
        mutableStateOf(-1L)
    }
    val chosenDate = remember {
        mutableStateOf(Calendar.getInstance())
    }
    val context = LocalContext.current
    // Opens on the date in chosenDate, which starts as the current calendar instance; the picker
    // reports a zero-based month, like Calendar.MONTH, and that value goes straight to
    // parseCalendarToTxt.
    val datePickerDialog = DatePickerDialog(
        context,
        { _, newYear:Int, newMonth: Int, newDate: Int ->
            fullTxt.value = Util.parseCalendarToTxt(newYear,newMonth,newDate)
            onDataEvent(editContactViewModel, DataEvent.OnDataEventChange(idRemember.value,fullTxt.value))
        },
        chosenDate.value.get(Calendar.YEAR),
        chosenDate.value.get(Calendar.MONTH),
        chosenDate.value.get(Calendar.DAY_OF_MONTH)
    )
    // The id must be set before show, because the dialog callback reads idRemember instead of
    // receiving the id.
    val selectDateEvent:(id:Long)-> Unit = {
        idRemember.value = it
        datePickerDialog.show()
    }
    Column (
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        ContactDataContainerNoShadow {
                Column (
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = 1.dp)
                        .background(myPrimaryContainer),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ){
                    mapList.sortedBy {
                        // An absent "_id" sorts as -1, ahead of any non-negative id; a non-numeric
                        // value makes toLong throw.
                        it["_id"]?.toLong() ?: -1
                    }.map {
                        // A missing "isShow" becomes -1, so the row counts as hidden; only values
                        // above zero show it.
                        val isShow = (it["isShow"]?.toLong() ?: -1) > 0
                        val dataTxt = it["data1"] ?: ""
                        // "data2" defaults to 1 when absent and, with "data3" (empty when absent),
                        // is resolved into the displayed type by Util.getEventType.
                        val data2 = (it["data2"])?.toInt() ?: 1
                        val type = Util.getEventType(
                            LocalContext.current,
                            data2,
                            it["data3"] ?: ""
                        )
                        val id = it["_id"]
                        EventItem(isShow, typesMap, selectDateEvent, onDeleteEvent, onTypeChangeEvent, dataTxt, type, id?.toLong() ?: -1)
                    }
                }
        }
        // This only dispatches AddDataEvent; rows are drawn from eventUIState, so a new one
        // appears only if the view model adds it there.
        AddFieldContactButton(stringResource(R.string.add_event)) {
            onDataEvent(editContactViewModel, DataEvent.AddDataEvent)
        }
    }
}
