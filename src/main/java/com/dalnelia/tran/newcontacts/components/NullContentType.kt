/*
 * A content-type function that returns null for every item, whatever is passed in.
 */
package com.dalnelia.tran.newcontacts.components

object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
