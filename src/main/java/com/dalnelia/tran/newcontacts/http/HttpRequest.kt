/*
 * Sends WebDAV-style requests over OkHttp and wraps each outcome in ResultAp. An HttpRequest fills
 * a Request.Builder with common headers; a verb function then sets the method and its own headers
 * and hands the built Request to call, call2 or call3. call parses the body into the given class,
 * call3 returns response headers plus body text, and call2 returns the open body. Non-2xx statuses
 * become MyError with an HttpStatusException holding the code, and thrown exceptions become
 * MyError too.
 */
package com.dalnelia.tran.newcontacts.http

import com.dalnelia.tran.newcontacts.base_fp.HttpStatusException
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.util.Util

import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Each verb function mutates this builder, so reusing one HttpRequest keeps the headers added
 * earlier.
 */
class HttpRequest(url : String, authorize : String, val body: RequestBody?) {
    val request = Request.Builder()
    init {
        request.url(url)
        request.addHeader("Content-Type", "application/xml;charset=\"UTF-8\"")
        request.addHeader("Authorization", authorize)
        request.addHeader("Host", URL(url).let { if (it.port == -1) it.host else "${it.host}:${it.port}" })
        request.addHeader("Depth", "1")
        request.addHeader("User-Agent", "com.example.contacts")
    }
}

fun <T> propfind(httpRequest: HttpRequest, clazz: Class<T>): ResultAp<T, Exception> = with(httpRequest) {
    request.method("PROPFIND", body)
    call(request.build(), clazz)
}

fun <T> report(httpRequest: HttpRequest, clazz: Class<T>): ResultAp<T, Exception> = with(httpRequest) {
    request.method("REPORT", body)
    call(request.build(), clazz)
}

fun put(httpRequest: HttpRequest, eTag: String?): ResultAp<Map<String, String?>, Exception> = with(httpRequest) {
    request.addHeader("Accept-Language", "en-us")
    request.addHeader("Accept-Encoding", "identity")
    request.addHeader("Connection", "keep-alive")
    // The XML Content-Type from the constructor is dropped so that only the vCard type added below
    // is sent.
    request.removeHeader("Content-Type")
    // Just create new contact
    if (eTag.isNullOrEmpty()) {
        request.addHeader("If-None-Match", "*")
    } else {
        // With an ETag the server replaces the contact only if its current ETag still matches, so
        // a concurrent change fails instead of being overwritten.
        request.addHeader("If-Match", eTag)
    }

    request.addHeader("Content-Type", "text/vcard; charset=utf-8")
    request.method("PUT", body)
    call3(request.build())
}

fun delete(httpRequest: HttpRequest, eTag: String?): ResultAp<Map<String, String?>, Exception> = with(httpRequest) {
    if (eTag.isNullOrEmpty()) {
        // "*" lets the delete go ahead whatever the current version is, as long as the resource
        // exists.
        request.addHeader("If-Match", "*")
    } else {
        request.addHeader("If-Match", eTag)
    }
    request.method("DELETE", body)
    call3(request.build())
}

fun call3(request: Request): ResultAp<Map<String, String?>, Exception> {
    val client = OkHttpClient.Builder().connectTimeout(100000, TimeUnit.MILLISECONDS).build()
    var headers: MutableMap<String, String?> = linkedMapOf()
    var rs: okhttp3.Response? = null
    return try {
        rs = client.newCall(request).execute()
        if (rs.isSuccessful) {
            rs.headers.forEach { (a, b) -> headers[a] = b }
            // Header names may arrive in lower case (HTTP/2); the ETag is also kept under the
            // name readers look up, as header() matches names case-insensitively.
            rs.header("ETag")?.let { headers["ETag"] = it }
            val body = rs.body?.bytes()?.decodeToString()
            // The body text is added under the key "body"; a missing body becomes the string
            // "null".
            headers = (headers + mapOf(Pair("body", "$body"))).toMutableMap()
            MySuccess(headers)
        } else {
            MyError(HttpStatusException(rs.code))
        }
    } catch (e: UnknownHostException) {
        MyError(e)
    } catch (e: Exception) {
        MyError(e)
    } finally {
        Util.verboseLog("Clean up")
        rs?.body?.close()
    }
}

fun <T> call(request: Request, clazz: Class<T>): ResultAp<T, Exception> {
    val client = OkHttpClient.Builder().connectTimeout(100000, TimeUnit.MILLISECONDS).build()
    var rs: okhttp3.Response? = null
    return try {
        rs = client.newCall(request).execute()
        if (rs.isSuccessful) {
            // XMLUtils.parse reads the response while it is still open; the finally block closes
            // the body only afterwards.
            MySuccess(XMLUtils.parse(rs, clazz))
        } else {
            MyError(HttpStatusException(rs.code))
        }
    } catch (e: UnknownHostException) {
        MyError(e)
    } catch (e: Exception) {
        MyError(e)
    } finally {
        Util.verboseLog("Clean up")
        rs?.body?.close()
    }
}

fun downloadImage(httpRequest: HttpRequest): ResultAp<ResponseBody?, Exception> = with(httpRequest) {
    request.method("GET", body)
    // header() replaces any earlier Accept value rather than adding a second one.
    request.header("Accept", "image/webp,*/*;q=0.8")
    call2(request.build())
}

fun call2(request: Request): ResultAp<ResponseBody?, Exception> {
    val client = OkHttpClient.Builder().connectTimeout(10000, TimeUnit.MILLISECONDS).build()
    return try {
        val rs = client.newCall(request).execute()
        if (rs.isSuccessful) {
            // The body is returned unclosed, so the caller has to read and close it; on a failed
            // status the response is closed here.
            MySuccess(rs.body)
        } else {
            rs.close()
            MyError(HttpStatusException(rs.code))
        }
    } catch (e: UnknownHostException) {
        MyError(e)
    } catch (e: Exception) {
        MyError(e)
    }
}
