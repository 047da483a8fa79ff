package com.dalnelia.tran.newcontacts.providers

/**
 * Common base of the operations that queue provider writes for one server card.
 * isYieldAllowed is passed on to the queued ContentProviderOperations.
 */
open class Operation {
    open val isYieldAllowed: Boolean = false
}
