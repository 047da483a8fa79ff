/*
 * Exception subclass that carries only the message it is given.
 */
package com.dalnelia.tran.newcontacts.base_fp

class NoAccountException(msg: String) : Exception(msg)
