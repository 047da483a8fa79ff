/*
 * Holds one purchase record's fields; data-class equality and copy cover all seven properties.
 */
package com.dalnelia.tran.newcontacts.models

data class MyProduct(
    val orderId: String,
    val packageName: String,
    val productId: String,
    val purchaseTime: Long,
    val purchaseState: Int,
    val purchaseToken: String,
    val acknowledged: Boolean
)
