/*
 * Parses a sample multistatus reply with XMLUtils.xml into Multistatus, then checks the hrefs, the
 * etags and the vCard inside address-data, which parseVCard reads through a ContactDetailOutPut.
 * The second test compares the token from Util.genToken with a fixed value and checks how the body
 * from loginPropfind begins.
 */
package com.dalnelia.tran.newcontacts.http

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.cav_model.response.Multistatus
import com.dalnelia.tran.newcontacts.services.parseVCard
import com.dalnelia.tran.newcontacts.util.Util
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DavXmlTest {
    @Test
    fun multistatusGivesHrefsEtagsAndAddressData() {
        // The &#13; entities put CR LF line ends into the vCard text. b.vcf has a second propstat
        // whose status is 404.
        val reply = """<?xml version="1.0" encoding="UTF-8"?>
            <multistatus xmlns="DAV:">
              <response><href>/1/carddavhome/card/a.vcf</href>
                <propstat><prop><getetag>"e1"</getetag><address-data>BEGIN:VCARD&#13;
VERSION:3.0&#13;
FN:Anna&#13;
END:VCARD</address-data></prop><status>HTTP/1.1 200 OK</status></propstat></response>
              <response><href>/1/carddavhome/card/b.vcf</href>
                <propstat><prop><getetag>"e2"</getetag></prop><status>HTTP/1.1 200 OK</status></propstat>
                <propstat><prop><getlastmodified/></prop><status>HTTP/1.1 404 Not Found</status></propstat></response>
            </multistatus>"""
        val multi = XMLUtils.xml.read(Buffer().writeUtf8(reply), Multistatus::class.java)
        assertEquals(listOf("/1/carddavhome/card/a.vcf", "/1/carddavhome/card/b.vcf"), multi.response.map { it.href })
        // The etags keep their surrounding quotes as the reply sent them.
        assertEquals(listOf("\"e1\"", "\"e2\""), multi.response.map { it.propstats.first().prop.getetag })
        // parseVCard gets the first response wrapped with a login input, and the result is a
        // MySuccess that holds the parsed card.
        val card = parseVCard(GeneralOutput.ContactDetailOutPut(GeneralInput.LoginInput("token", ""), multi.response[0], "", ""))
        assertEquals("Anna", (card as MySuccess).value.vCard.formattedName.value)
        // b.vcf has no address-data, so the field is null; its second propstat keeps the 404
        // status line as raw text.
        assertNull(multi.response[1].propstats[0].prop.address_data)
        assertEquals("HTTP/1.1 404 Not Found", multi.response[1].propstats[1].status)
        // A response without a propstat is an error, not a crash.
        val bare = XMLUtils.xml.read(Buffer().writeUtf8("<multistatus xmlns=\"DAV:\"><response><href>/c.vcf</href></response></multistatus>"), Multistatus::class.java)
        assertTrue(parseVCard(GeneralOutput.ContactDetailOutPut(GeneralInput.LoginInput("token", ""), bare.response[0], "", "")) is MyError)
    }

    @Test
    fun loginRequestCarriesBasicTokenAndPropfindBody() {
        // Compares the whole header value, Basic scheme included, for a username and a password
        // that carry outer spaces.
        assertEquals("Basic dXNlckBtYWlsLmV4YW1wbGU6cGFzcyB3b3Jk", Util.genToken(" user@mail.example", "pass word "))
        val body = XMLUtils.loginPropfind()
        // Only the opening of the body is checked, so any elements after current-user-principal
        // are left free.
        assertEquals(true, body.contains("<propfind xmlns=\"DAV:\"><prop><current-user-principal"))
    }
}
