/*
 * Copies another exception's message; a null message becomes the text "null", and the cause is not
 * kept.
 */
package com.dalnelia.tran.newcontacts.base_fp

class UnexpectedException: Exception {
    constructor(ex: Exception): super(ex.message.toString())
}
