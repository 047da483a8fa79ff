/*
 * Wraps onDeleteSuccess as an `(Int) -> Unit` handler that ignores the Int, writes a verbose log
 * line, then calls onDeleteSuccess.
 */
package com.dalnelia.tran.newcontacts.screens.group_detail

import com.dalnelia.tran.newcontacts.util.Util

class DeleteGroupSuccessHandler(private val onDeleteSuccess: () -> Unit): (Int) -> Unit {
    override fun invoke(t: Int) {
        Util.verboseLog("delete ok, go back")
        onDeleteSuccess()
    }
}
