package com.dalnelia.tran.newcontacts.util

import kotlin.text.Regex

/**
 * List reg expressions parsing in app
 *
 * */
class RegrexUtil {
    companion object {
        //region reg exp
        val http2XXRegex = Regex("\\s2\\d\\d\\s")
        val http3XXRegex = Regex("\\s3\\d\\d\\s")
        val http4XXRegex = Regex("\\s4\\d\\d\\s")
        val http5XXRegex = Regex("\\s5\\d\\d\\s")
        //endregion
    }
}
