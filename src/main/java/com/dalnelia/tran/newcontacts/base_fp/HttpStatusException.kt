package com.dalnelia.tran.newcontacts.base_fp

/**
 * The HTTP status code becomes the message, so 401 gives the message "401".
 */
class HttpStatusException(code: Int) : Exception(code.toString())
