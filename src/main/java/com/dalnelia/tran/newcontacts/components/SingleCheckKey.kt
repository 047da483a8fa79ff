/*
 * Applies the key function to the item at the given index.
 */
package com.dalnelia.tran.newcontacts.components

class SingleCheckKey(
    private val key: ((Any?) -> Any),
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
