/*
 * Tags an operation's target Uri as either an insert or an update.
 */
package com.dalnelia.tran.newcontacts.providers

import android.net.Uri

sealed class ExecuteType {
    data class InsertType(val uri: Uri) : ExecuteType()
    data class UpdateType(val uri: Uri) : ExecuteType()
}
