/*
 * Maps an index to a content type by applying contentType to items[index].
 */
package com.dalnelia.tran.newcontacts.components

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return this.contentType.invoke(items.get(index))
    }
}
