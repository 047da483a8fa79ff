/*
 * Exception carrying only a caller-supplied message, with no cause attached.
 */
package com.dalnelia.tran.newcontacts.base_fp

class UnexpectedError: Exception {
    constructor(msg: String): super(msg)
}
