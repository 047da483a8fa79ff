/*
 * Returns the key that the given function computes for the item at an index.
 */
package com.dalnelia.tran.newcontacts.components

class MultipleCheckKey(
    private val key: ((Map<String, String>) -> Any),
    private val items: List<Map<String, String>>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
