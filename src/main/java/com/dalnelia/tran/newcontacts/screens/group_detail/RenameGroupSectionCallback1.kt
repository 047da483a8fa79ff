/*
 * A singleton no-argument callback whose invoke does nothing.
 */
package com.dalnelia.tran.newcontacts.screens.group_detail

object RenameGroupSectionCallback1: () -> Unit {
    override fun invoke() {

    }
}
