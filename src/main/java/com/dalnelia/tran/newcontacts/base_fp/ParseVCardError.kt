/*
 * Exception whose message is the caller's text prefixed with "ParseVCardError ".
 */
package com.dalnelia.tran.newcontacts.base_fp

class ParseVCardError(msg : String) : Exception("ParseVCardError $msg")
