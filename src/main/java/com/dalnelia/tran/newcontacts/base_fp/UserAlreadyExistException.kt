/*
 * Message is the user string plus a suffix: user "x" gives "x UserAlreadyExistException".
 */
package com.dalnelia.tran.newcontacts.base_fp

class UserAlreadyExistException: Exception {
    constructor(user: String): super(user + " UserAlreadyExistException")
}
