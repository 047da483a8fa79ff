/*
 * Builds and reads the XML bodies of WebDAV/CardDAV requests. One shared TikXml instance in the
 * companion parses response bodies into model classes and serializes a PROPFIND model to a string.
 * The multiget REPORT body and two PROPFIND bodies are put together as literal strings.
 */
package com.dalnelia.tran.newcontacts.http

import com.dalnelia.tran.newcontacts.cav_model.request.Prop2
import com.dalnelia.tran.newcontacts.cav_model.request.Propfind
import com.dalnelia.tran.newcontacts.cav_model.response.CurrentUserPrincipal
import com.tickaroo.tikxml.TikXml

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Response

import okio.Buffer

class XMLUtils {

    companion object {
        val xml = TikXml.Builder()
            .writeDefaultXmlDeclaration(true)
            .exceptionOnUnreadXml(true)
            .build()

        @Throws(IOException::class)
        fun <T> parse(response: Response, clazz: Class<T>): T {
            val bodyParsed = response.body
            // The body is read straight from its stream, so it can be consumed only once. A
            // response with no body throws at the !! before any parsing.
            return xml.read(bodyParsed!!.source(), clazz)
        }

        @Throws(EOFException::class)
        private fun bufferToString(buffer: Buffer): String = buffer.readString(charset = Charset.defaultCharset())

        /**
         * Create PROPFIND body to verify credential
         */
        fun loginPropfind(): String {
            val propfind = Propfind(Prop2("", CurrentUserPrincipal()))
            val buffer = Buffer()
            // The model is written into an in-memory buffer, which bufferToString then drains into
            // a string.
            xml.write(buffer, propfind)
            return bufferToString(buffer)
        }

        /*
        Build the addressbook-multiget body for REPORT
         */
        fun collectContactsUUIDToRequest(uuids: List<String>): String {

            val BODY_GET_CONTACTS_BY_UUID_MIDDLE = StringBuilder()
            // Only entries ending in ".vcf" become href elements. An empty or fully filtered list
            // still yields a multiget with the prop block and no hrefs.
            uuids.filter { it.endsWith(".vcf") }.forEach {
                BODY_GET_CONTACTS_BY_UUID_MIDDLE.append("<A:href xmlns:A=\"DAV:\">${it}</A:href>")
            }

            // Asks for the etag, last-modified time and address data of each listed href.
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><B:addressbook-multiget xmlns:B=\"urn:ietf:params:xml:ns:carddav\"><A:prop xmlns:A=\"DAV:\"><A:getetag/><A:getlastmodified/><B:address-data/></A:prop>${BODY_GET_CONTACTS_BY_UUID_MIDDLE}</B:addressbook-multiget>"
        }

        const val TEST_2 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><A:propfind xmlns:A=\"DAV:\"><A:prop><B:addressbook-home-set xmlns:B=\"urn:ietf:params:xml:ns:carddav\"/><B:directory-gateway xmlns:B=\"urn:ietf:params:xml:ns:carddav\"/><A:displayname/><C:email-address-set xmlns:C=\"http://calendarserver.org/ns/\"/><A:principal-collection-set/><A:principal-URL/><A:resource-id/></A:prop></A:propfind>"

        private const val EXTEND_REQUEST =
            "<D:getlastmodified/><D:getcontentlength/><D:getcontenttype/>"
        /**
         * EXTEND_REQUEST is spliced in at compile time. The result asks for last-modified, content
         * length, content type and etag.
         */
        const val REQUEST_SHORTCUT_EVENT_BODY =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?><D:propfind xmlns:D=\"DAV:\"><D:prop>$EXTEND_REQUEST<D:getetag/></D:prop></D:propfind>"
    }
}
