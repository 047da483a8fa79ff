/*
 * A plain Exception subclass whose only content is the message passed in.
 */
package com.dalnelia.tran.newcontacts.base_fp

class LastModifiedMissing(msg : String) : Exception(msg)
