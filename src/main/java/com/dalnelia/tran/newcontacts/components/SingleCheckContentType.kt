/*
 * Computes the given content type function on the item at an index.
 */
package com.dalnelia.tran.newcontacts.components

class SingleCheckContentType(
    private val contentType: ((Any?) -> Any),
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
