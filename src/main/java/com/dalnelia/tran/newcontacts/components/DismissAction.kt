/*
 * Wraps onDismiss as a function object that simply calls it.
 */
package com.dalnelia.tran.newcontacts.components

class DismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }

}
