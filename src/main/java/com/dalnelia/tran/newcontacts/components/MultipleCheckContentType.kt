/*
 * Returns the content type that the given function computes for the item at an index.
 */
package com.dalnelia.tran.newcontacts.components

class MultipleCheckContentType(
    private val contentType: ((Map<String, String>) -> Any),
    private val items: List<Map<String, String>>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
