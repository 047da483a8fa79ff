/*
 * Maps an index to a key by applying key to items[index].
 */
package com.dalnelia.tran.newcontacts.components

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return this.key.invoke(items.get(index))
    }
}
