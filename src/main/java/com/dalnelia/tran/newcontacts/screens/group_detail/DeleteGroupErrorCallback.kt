/*
 * A singleton `(Exception) -> Unit` whose invoke receives an exception and does nothing with it.
 */
package com.dalnelia.tran.newcontacts.screens.group_detail

object DeleteGroupErrorCallback: (Exception) -> Unit {
    override fun invoke(exception: Exception) {

    }
}
