package com.dalnelia.tran.newcontacts.http

import okhttp3.Request
import okhttp3.RequestBody
import java.net.URL

class HttpRequest(url : String, authorize : String, val body: RequestBody?) {
    val request = Request.Builder()
    init {
        request.url(url)
        request.addHeader("Content-Type", "application/xml;charset=\"UTF-8\"")
        request.addHeader("Authorization", authorize)
        // Construction throws MalformedURLException when url lacks a known protocol.
        request.addHeader("Host", URL(url).host)
        // WebDAV depth: the target plus its direct children only.
        request.addHeader("Depth", "1")
        request.addHeader("User-Agent", "com.example.contacts")
    }
}
