/*
 * Wraps a raw contact's string fields and renders them through Util.printDebug.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails

import com.dalnelia.tran.newcontacts.util.Util

data class DebugRawContact(val info: Map<String,String> = emptyMap()) {
    fun pretty(): String = Util.printDebug(info)
}
