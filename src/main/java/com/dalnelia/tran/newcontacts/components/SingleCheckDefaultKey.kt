/*
 * Key function that discards its item and always returns null.
 */
package com.dalnelia.tran.newcontacts.components

object SingleCheckDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
