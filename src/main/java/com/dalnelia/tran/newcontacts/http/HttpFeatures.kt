/*
 * Talks to a CardDAV contacts server over WebDAV by sending PROPFIND and REPORT bodies, reading
 * Multistatus replies and wrapping each step in ResultAp success or error values. Discovery runs
 * as a chain: login queries Constants.CONTACTS_URL, fetchUserPrincipal follows each
 * current-user-principal href, fetchAddressBookHref follows each principal's address book href,
 * and getListAddressbookUrls flattens these into absolute collection URIs. Those URIs feed
 * appendWithUUID or appendWithUrl, whose string lists drive deleteCard and createNewCardRequest,
 * which stop at the first URL the server accepts. fetchContactHref and fetchContactDetail read
 * single cards, and requestDownloadImage turns a photo URL into JPEG bytes.
 */
package com.dalnelia.tran.newcontacts.http

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.dalnelia.tran.newcontacts.base_fp.CanNotDownloadImage
import com.dalnelia.tran.newcontacts.base_fp.LastModifiedMissing
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.NullInputStreamException
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.SomethingWhenWrong
import com.dalnelia.tran.newcontacts.base_fp.flatListToList
import com.dalnelia.tran.newcontacts.cav_model.response.Multistatus
import com.dalnelia.tran.newcontacts.models.UserAuthenData
import com.dalnelia.tran.newcontacts.util.Constants
import com.dalnelia.tran.newcontacts.util.RegrexUtil
import com.dalnelia.tran.newcontacts.util.Util

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.net.URI

import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Has no instance members; every function sits in the companion and keeps no state between calls.
 */
class HttpFeatures{
    companion object {

        /**
         * Reads only the first entry of the list and ignores the rest. An empty list yields the
         * generic MyError("extractUserInfo"), and a first entry that is already an error is
         * rewrapped with the same exception.
         */
        fun extractUserInfo(list: List<ResultAp<GeneralOutput.UserPrincipalOutPut, out Exception>>) : ResultAp<UserAuthenData, Exception>{
            if(list.size > 0) {
                val item = list.first()
                when (item) {
                    is MySuccess -> {
                        val s: MySuccess<GeneralOutput.UserPrincipalOutPut> = item as MySuccess<GeneralOutput.UserPrincipalOutPut>

                        val href = s.value.href
                        val propstat = s.value.propstat
                        val authorize = s.value.loginInput.authorize
                        // Only null hrefs are rejected here; an empty href passes. The !!
                        // dereferences below depend on these two checks.
                        val addressbooldHrefLength = propstat.prop.addressbook?.href?.length
                        val principal_URL_HrefLength = propstat.prop.principal_URL?.href?.length
                        if (addressbooldHrefLength == null) {
                            return MyError(Exception("extractUserInfo addressbook.href null "))
                        } else if (principal_URL_HrefLength == null) {
                            return MyError(Exception("extractUserInfo principal_URL.href null "))
                        }
                        // A missing displayname falls back to "No name", while both hrefs must be
                        // present.
                        return MySuccess(UserAuthenData(
                            displayName = propstat.prop.displayname ?: "No name",
                            addressbookHref = propstat.prop.addressbook!!.href!!,
                            principalUrlHref = propstat.prop.principal_URL!!.href!!,
                            url = href,
                            token = authorize))
                    }
                    is MyError -> {
                        return MyError(item.error)
                    }
                }
            }
            return MyError(Exception("extractUserInfo"))
        }

        fun login(input: GeneralInput.LoginInput): List<ResultAp<GeneralOutput.LoginOutPut, Exception>> {
            val output = mutableListOf<ResultAp<GeneralOutput.LoginOutPut, Exception>>()
            // Destructuring is positional, so this relies on LoginInput declaring authorize before
            // url.
            val (authorize, url) = input
            val requestBody = XMLUtils.loginPropfind()
            val request = HttpRequest(url, authorize, requestBody.toRequestBody())
            // Produces one LoginOutPut for each response in the multistatus. A failed PROPFIND
            // becomes a one-element list holding the error, and a reply with no responses gives an
            // empty list.
            val multi = propfind(request, Multistatus::class.java)
            when (multi) {
                is MySuccess -> {
                    val responses = multi.value.response
                    responses.forEach {
                        val v = GeneralOutput.LoginOutPut(input, it)
                        output.add(MySuccess(v))
                    }
                }
                is MyError -> {
                    val e = MyError(multi.error)
                    output.add(e)
                }
            }
            return output
        }

        /**
         * For each response from login, issues a second PROPFIND against the user's principal
         * resource. Only 2xx propstats from that reply are emitted.
         */
        fun fetchUserPrincipal(input: GeneralOutput.LoginOutPut): List<ResultAp<GeneralOutput.UserPrincipalOutPut, Exception>> {
            val output = mutableListOf<ResultAp<GeneralOutput.UserPrincipalOutPut, Exception>>()
            val r = input.response
            val authorize = input.loginInput.authorize
            val url = input.loginInput.url

            // Propstats without a non-empty current-user-principal href are skipped. A response
            // that has none therefore yields an empty list rather than an error.
            r.propstats.filter {
                val hrefLength = it.prop.currentUserPrincipal?.href?.length
                hrefLength != null && hrefLength > 0
            }.forEach {
                val propstat = it
                val link = url + propstat.prop.currentUserPrincipal?.href
                // Asks for addressbook-home-set, directory-gateway, displayname,
                // email-address-set, principal-collection-set, principal-URL and resource-id.
                val requestBody =
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><A:propfind xmlns:A=\"DAV:\"><A:prop><B:addressbook-home-set xmlns:B=\"urn:ietf:params:xml:ns:carddav\"/><B:directory-gateway xmlns:B=\"urn:ietf:params:xml:ns:carddav\"/><A:displayname/><C:email-address-set xmlns:C=\"http://calendarserver.org/ns/\"/><A:principal-collection-set/><A:principal-URL/><A:resource-id/></A:prop></A:propfind>"

                val request = HttpRequest(
                    url = link,
                    authorize = authorize,
                    body = requestBody.toRequestBody()
                )

                val multi = propfind(request, Multistatus::class.java)

                when (multi) {
                    is MySuccess -> {
                        val responses = multi.value.response
                        responses.forEach {
                            val ps = it.propstats
                            // Keeps only propstats whose status line contains a match for
                            // http2XXRegex. Propstats that report properties with a non-2xx
                            // status, such as not found, are dropped.
                            ps.filter {
                                it.status.contains(RegrexUtil.http2XXRegex)
                            }.forEach {
                                // Each kept propstat becomes its own output. The third argument is
                                // the login URL, not the link that was queried.
                                output.add(
                                    MySuccess(
                                        GeneralOutput.UserPrincipalOutPut(
                                            input.loginInput,
                                            it,
                                            url.toString()
                                        )
                                    )
                                )
                            }
                        }
                    }
                    is MyError -> {
                        output.add(MyError(multi.error))
                    }
                }
            }
            return output
        }

        fun getListAddressbookUrls(authorize: String) : ResultAp<List<URI>, Exception> {

            val result = mutableListOf<URI>()

            // Each stage's list is expanded through flatListToList by the next stage, so one login
            // response can fan out to several principals and address books.
            val l = login(
                GeneralInput.LoginInput(
                    authorize = authorize,
                    url = Constants.CONTACTS_URL
                )
            ).flatListToList { fetchUserPrincipal(it) }.flatListToList { fetchAddressBookHref(it) }

            // The first MyError in the flattened list aborts the loop and is returned, and URIs
            // already gathered are discarded.
            l.forEach {
                when (it) {
                    is MySuccess -> {
                        val absUrl = URI(it.value.href)
                        val e = absUrl.resolve(it.value.response.href)
                        result.add(e)
                    }
                    is MyError -> {
                        return MyError(it.error)
                    }
                }
            }

            return MySuccess(result)
        }

        fun appendWithUUID(listUrl: ResultAp<out List<URI>, out Exception>, uuid: String) : ResultAp<List<String>, Exception> {
            return when(listUrl) {
                is MySuccess -> {
                    val urls = listUrl.value
                    val ret = urls.map {
                        it.resolve("$uuid.vcf").toURL().toString()
                    }
                    MySuccess(ret)
                }
                is MyError -> {
                    MyError(listUrl.error)
                }
            }
        }

        /**
         * An absolute url replaces the base entirely during resolution, so every entry then points
         * at the same resource before Util.appendVCF is applied.
         */
        fun appendWithUrl(listUrl: ResultAp<out List<URI>, out Exception>, url: String) : ResultAp<List<String>, Exception> {
            return when(listUrl) {
                is MySuccess -> {
                    val urls = listUrl.value
                    val ret = urls.map {
                        Util.appendVCF(it.resolve(url).toURL().toString())
                    }
                    MySuccess(ret)
                }
                is MyError -> {
                    MyError(listUrl.error)
                }
            }
        }

        //CRUD contact
        fun deleteCard(authorizeStr: String, listUrl: ResultAp<out List<String>, out Exception>, eTag: String?) : ResultAp<Map<String, String?>, Exception> {
            // The eTag is handed to delete unchanged for every URL tried.
            val detailsUUIDToDelete = eTag
            when (listUrl) {
                is MySuccess -> {
                    // URLs are tried in order, and the first successful delete returns its map
                    // immediately. Failed attempts are only logged, and the loop moves on to the
                    // next URL.
                    listUrl.value.forEach {_url->
                        val eachResult = delete(
                            HttpRequest(
                                _url,
                                authorizeStr,
                                "".toRequestBody()
                            ) , detailsUUIDToDelete
                        )

                        when (eachResult) {
                            is MySuccess -> {
                                return MySuccess(eachResult.value)
                            }
                            is MyError -> {
                                Util.verboseLog("deleteCard $listUrl")
                            }
                        }
                    }
                    // Reached when the list is empty or every delete failed. The message embeds
                    // the whole listUrl value.
                    return MyError(SomethingWhenWrong("deleteCard $listUrl"))
                }
                is MyError -> {
                    // An incoming error is returned as it is, without any request.
                    return listUrl
                }
            }
        }

        /**
         * The card data is checked before listUrl, so a card error wins over a URL error. The data
         * is then PUT to each URL in turn until one succeeds.
         */
        fun createNewCardRequest(url: String, listUrl: ResultAp<out List<String>, out Exception>, cardData: ResultAp<String, out Exception>, eTag: String?) : ResultAp<Map<String, String?>, Exception> {
            // The first parameter is passed in the authorization slot of HttpRequest, not as a
            // request URL.
            when (cardData) {
                is MySuccess -> {
                    val data = cardData.value
                    when (listUrl) {
                        is MySuccess -> {
                            listUrl.value.forEach {_url->
                                Util.verboseLog("====================Client=======$_url===================")
                                // Writes the full card body through verboseLog for every URL
                                // attempted.
                                Util.verboseLog(data)
                                val eachResult = put(
                                    HttpRequest(
                                        _url,
                                        url,
                                        data.toRequestBody()
                                    ), eTag
                                )
                                when (eachResult) {
                                    is MySuccess -> {
                                        // Map plus map: the added "url" entry overrides any "url"
                                        // key already in put's result, so callers learn which
                                        // collection accepted the card.
                                        val finalMap = eachResult.value + mapOf("url" to _url)
                                        return MySuccess(finalMap)
                                    }
                                    is MyError -> {
                                        Util.verboseLog("createNewCardRequest $listUrl")
                                    }
                                }
                            }
                            // Reached when the list is empty or every PUT failed.
                            return MyError(SomethingWhenWrong("createNewCardRequest $listUrl"))
                        }
                        is MyError -> {
                            return listUrl
                        }
                    }
                }
                is MyError -> {
                    return cardData
                }
            }
        }

        /////////////////////////////////////////////////////////////////////////////////////////////////////////
        // support
        fun fetchAddressBookHref(input: GeneralOutput.UserPrincipalOutPut): List<ResultAp<GeneralOutput.AddressBookHrefOutPut, Exception>> {
            val output = mutableListOf<ResultAp<GeneralOutput.AddressBookHrefOutPut, Exception>>()
            val propstat = input.propstat
            val authorize = input.loginInput.authorize
            // Holds the href string itself, not its length.
            val addressbooldHrefLength = propstat.prop.addressbook?.href
            // A missing or empty href yields an empty list with no request and no error.
            // getListAddressbookUrls then returns an empty success for that principal.
            if (addressbooldHrefLength != null && addressbooldHrefLength.isNotEmpty() && addressbooldHrefLength.isNotEmpty()) {
                // A path without scheme and host resolves against the principal's URL, as in
                // fetchContactHref; a full URL stays as it is.
                val url: String = URI(input.href).resolve(addressbooldHrefLength).toString()

                // Requests only getlastmodified, getcontentlength, getcontenttype and getetag for
                // each member.
                val requestBody =
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><D:propfind xmlns:D=\"DAV:\"><D:prop><D:getlastmodified/><D:getcontentlength/><D:getcontenttype/><D:getetag/></D:prop></D:propfind>"
                val request = HttpRequest(
                    url,
                    authorize,
                    requestBody.toRequestBody()
                )
                val multi = propfind(request, Multistatus::class.java)
                when (multi) {
                    is MySuccess -> {
                        val responses = multi.value.response
                        responses.forEach {
                            // Each response is paired with the resolved collection url.
                            // getListAddressbookUrls later resolves the response href against that
                            // url.
                            output.add(
                                MySuccess(
                                    GeneralOutput.AddressBookHrefOutPut(
                                        input.loginInput,
                                        it,
                                        url
                                    )
                                )
                            )
                        }
                    }
                    is MyError -> {
                        output.add(MyError(multi.error))
                    }
                }
            }
            return output
        }

        fun fetchContactHref(input: GeneralOutput.AddressBookHrefOutPut): List<ResultAp<GeneralOutput.ContactHrefOutPut, Exception>> {
            val url = input.href
            val response = input.response
            val fullUrlRaw = response.href
            // Resolves the card's href against the collection URL, so a path-only href gains the
            // collection's scheme and host.
            val fullUrl = URI(url).resolve(fullUrlRaw).toString()

            val output = mutableListOf<ResultAp<GeneralOutput.ContactHrefOutPut, Exception>>()
            val requestBody =
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><D:propfind xmlns:D=\"DAV:\"><D:prop><D:getlastmodified/><D:getcontentlength/><D:getcontenttype/><D:getetag/></D:prop></D:propfind>"

            // Queries the card resource itself with the same four properties as
            // fetchAddressBookHref.
            val request =
                HttpRequest(url = fullUrl, authorize = input.loginInput.authorize, body = requestBody.toRequestBody())
            val multi = propfind(request, Multistatus::class.java)
            when (multi) {
                is MySuccess -> {
                    val responses = multi.value.response
                    responses.forEach {
                        // Every response is paired with the card URL that was queried.
                        output.add(
                            MySuccess(
                                GeneralOutput.ContactHrefOutPut(
                                    input.loginInput,
                                    it,
                                    fullUrl
                                )
                            )
                        )
                    }
                }
                is MyError -> {
                    output.add(MyError(multi.error))
                }
            }
            return output
        }

        fun fetchContactDetail(input: GeneralOutput.ContactHrefOutPut): ResultAp<GeneralOutput.ContactDetailOutPut, Exception> {
            val response = input.response
            val authorize = input.loginInput.authorize
            val url = input.href

            // Reads only the first propstat. first() throws NoSuchElementException when the
            // response has no propstats.
            val lastModify = response.propstats.first().prop.getlastmodified
            // Without a non-empty last-modified value no request is made, and LastModifiedMissing
            // is returned.
            if (lastModify != null && lastModify.isNotEmpty()) {
                // The REPORT body is built from a one-element list holding this card's href.
                val requestBody = XMLUtils.collectContactsUUIDToRequest(mutableListOf(response.href))

                val request =
                    HttpRequest(
                        url = url,
                        authorize = authorize,
                        body =
                        requestBody.toRequestBody()
                    )
                // The REPORT goes to the URL stored in the input rather than to the card's own
                // href.
                val multi = report(request, Multistatus::class.java)
                when (multi) {
                    is MySuccess -> {
                        // Only the first response is used, and first() throws if the multistatus
                        // has none. The last-modified value comes from the earlier PROPFIND, not
                        // the REPORT.
                        val detailResponse = multi.value.response.first()
                        return MySuccess(
                            GeneralOutput.ContactDetailOutPut(
                                input.loginInput,
                                detailResponse,
                                lastModify,
                                url
                            )
                        )
                    }
                    is MyError -> {
                        return MyError(multi.error)
                    }
                }
            }
            return MyError(LastModifiedMissing("lastModify"))
        }

        // OkHttp asks for gzip and unpacks a compressed body itself; the image is decoded and
        // re-encoded as JPEG bytes.
        fun requestDownloadImage(input: Pair<String, String>) : ResultAp<ByteArray, Exception> {
            // The pair's first element is the authorization value and its second is the image URL.
            val (authorizeStr, urlToDownload) = input
            val request = HttpRequest(
                url = urlToDownload,
                authorize = authorizeStr,
                body = null
            )
            val download = downloadImage(request)
            when(download) {
                is MySuccess -> {
                    // A null response body leaves inputS null and falls through to
                    // NullInputStreamException.
                    val inputS = download.value?.byteStream()
                    inputS?.let {
                        val bis = BufferedInputStream(inputS)
                        // decodeStream returns null for data it cannot decode, which is mapped to
                        // CanNotDownloadImage.
                        val bitmap =
                            BitmapFactory.decodeStream(bis, null, BitmapFactory.Options())
                                ?: return MyError(CanNotDownloadImage(urlToDownload))
                        // Only the buffer's starting capacity, at 4 bytes per pixel: a 100 by 100
                        // image reserves 40000 bytes, while the JPEG written is usually smaller.
                        val areaSize = (bitmap.width * bitmap.height) * 4
                        val array = ByteArrayOutputStream(areaSize)
                        // Re-encodes at JPEG quality 95, so the returned bytes are JPEG whatever
                        // format the server sent.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, array)
                        array.flush()
                        array.close()
                        // Frees the pixel memory once compression is done, so the bitmap must not
                        // be touched after this line.
                        bitmap.recycle()
                        // Closing a ByteArrayOutputStream has no effect, so its bytes are still
                        // readable here.
                        val rawBitmap = array.toByteArray()
                        return MySuccess(value = rawBitmap)
                    }
                    return MyError(NullInputStreamException(urlToDownload))
                }

                is MyError -> {
                    // The underlying failure is replaced by CanNotDownloadImage naming the URL, so
                    // the original exception does not reach the caller.
                    return MyError(CanNotDownloadImage(urlToDownload))
                }
            }
        }
    }

}
