/*
 * Tests that a CardDAV vCard survives a round trip through the device contacts provider. The card
 * text is wrapped in a server-style response, parsed by parseVCard, and applied by
 * ContactOperation and one executeBatchOperation call on a ContactProviderRepo. generateVCF then
 * turns the stored raw contact back into vCard text. Both cards are compared through rows, which
 * reduces each card to sorted data-row strings, so property order and layout do not matter. A
 * second download of an edited card must update the same raw contact, which getRawContactId finds
 * by the href.
 */
package com.dalnelia.tran.newcontacts.providers

import android.accounts.Account
import android.content.ContentValues
import com.dalnelia.tran.newcontacts.cav_model.response.Prop
import com.dalnelia.tran.newcontacts.cav_model.response.Propstat
import com.dalnelia.tran.newcontacts.cav_model.response.Response
import com.dalnelia.tran.newcontacts.extvcard.putToContentValues
import com.dalnelia.tran.newcontacts.extvcard.readAddresses
import com.dalnelia.tran.newcontacts.extvcard.readEmail
import com.dalnelia.tran.newcontacts.extvcard.readEvent
import com.dalnelia.tran.newcontacts.extvcard.readEvents
import com.dalnelia.tran.newcontacts.extvcard.readIMMPs
import com.dalnelia.tran.newcontacts.extvcard.readName
import com.dalnelia.tran.newcontacts.extvcard.readNote
import com.dalnelia.tran.newcontacts.extvcard.readOrganization
import com.dalnelia.tran.newcontacts.extvcard.readPhoneNumber
import com.dalnelia.tran.newcontacts.extvcard.readRelations
import com.dalnelia.tran.newcontacts.extvcard.readUrls
import com.dalnelia.tran.newcontacts.http.GeneralInput
import com.dalnelia.tran.newcontacts.http.GeneralOutput
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.repository.Contacts.value
import com.dalnelia.tran.newcontacts.services.parseVCard
import ezvcard.Ezvcard
import ezvcard.VCard
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VCardSyncRoundTripTest {
    /**
     * Both downloads use this href, and getRawContactId looks the raw contact up by it, so the
     * second download has to land on the same raw contact.
     */
    private val href = "/1234567/carddavhome/card/uuid-1.vcf"
    /**
     * Covers every kind the rows reader handles, including grouped itemN properties that pair a
     * value with an X-ABLabel; lines are rejoined with CRLF, and ${'$'} puts a literal dollar sign
     * into the raw string.
     */
    private val card = """
        BEGIN:VCARD
        VERSION:3.0
        N:Berg;Anna;Maria;Dr.;Jr.
        FN:Dr. Anna Maria Berg Jr.
        X-PHONETIC-FIRST-NAME:AH-na
        X-PHONETIC-LAST-NAME:BERG
        NICKNAME:Annie
        ORG:Acme;Sales
        TITLE:Engineer
        TEL;TYPE=CELL:+1 555 0100
        TEL;TYPE=WORK:+1 555 0101
        item1.TEL:+1 555 0102
        item1.X-ABLabel:Boat
        EMAIL;TYPE=INTERNET;TYPE=HOME:anna@home.example
        item2.EMAIL;TYPE=INTERNET:anna@school.example
        item2.X-ABLabel:School
        ADR;TYPE=HOME:;;1 Main St;Springfield;IL;62701;USA
        item3.URL:https://anna.example
        item3.X-ABLabel:_${'$'}!<HomePage>!${'$'}_
        IMPP;X-SERVICE-TYPE=Skype;TYPE=HOME:skype:anna.berg
        item4.X-ABRELATEDNAMES:Carl Berg
        item4.X-ABLabel:_${'$'}!<Father>!${'$'}_
        item5.X-ABDATE:2010-06-01
        item5.X-ABLabel:_${'$'}!<Anniversary>!${'$'}_
        BDAY:1990-02-03
        NOTE:Met at the fair
        UID:uuid-1
        END:VCARD
        """.trimIndent().replace("\n", "\r\n")

    /** Downloads a card as SyncContacts.updateFromServer does: parse it, queue a ContactOperation, run the batch. */
    private fun download(repo: ContactProviderRepo, text: String): List<Exception> {
        // Only a quoted etag value and, as the last argument, the card text are set; every other
        // field is null.
        val prop = Prop(null, null, null, null, null, null, null, null, "\"etag-1\"", null, null, null, null, text)
        // Bundles a login input, a response for the href with a 200 status, a date header and the
        // href again, which is what parseVCard takes.
        val detail = GeneralOutput.ContactDetailOutPut(GeneralInput.LoginInput("Basic token", "https://contacts.example"),
            Response(href, listOf(Propstat(prop, "HTTP/1.1 200 OK"))), "Mon, 01 Jan 2024 00:00:00 GMT", href)
        // ContactOperation reports failures through its callback rather than by throwing, so they
        // are collected here and returned for the caller to assert empty.
        val errors = mutableListOf<Exception>()
        // value() fails the test if parsing failed; the parsed card is paired with the repo it is
        // written through.
        ContactOperation(parseVCard(detail).value() to repo) { errors += it }
        // ContactOperation only queues provider operations; nothing reaches the provider until
        // this batch runs, and value() fails the test on a batch error.
        repo.executeBatchOperation().value()
        return errors
    }

    /** What the sync stores from a card: the data rows every reader of extvcard makes of it. */
    private fun VCard.rows(): List<String> = (listOf(readName(), readOrganization(), nickname.putToContentValues()) + readPhoneNumber() +
            readEmail() + readAddresses() + readUrls() + readIMMPs() + readRelations().map { it.second } +
            readEvents().map { it.readEvent().second } + readNote())
        .map { cv: ContentValues -> cv.keySet().sorted().joinToString { "$it=${cv.get(it)}" } }.sorted()

    /**
     * Download, read back, upload, then download an edited card and check that it updates in
     * place.
     */
    @Test
    fun aDownloadedCardIsStoredAndUploadedAgainWithEveryField() {
        // The account is the app's sync account type; the second argument is passed as null.
        val repo = ContactProviderRepo(Contacts.setUp(), null, Account("anna@example.com", "com.dalnelia.tran.apps.contact_type"))
        // An empty list means no step of applying the card reported an error.
        assertEquals(emptyList<Exception>(), download(repo, card))
        val rawId = repo.getRawContactId(href).value()
        // The UID passed here matches the card's UID, so the uploaded card can be compared field
        // by field.
        val uploaded = generateVCF(repo, rawId, "uuid-1").value()
        // Each side becomes one string of sorted rows, each row being its sorted keys with their
        // values, so the assertion shows exactly which field was lost or changed.
        assertEquals(Ezvcard.parse(card).first().rows().joinToString("\n"), Ezvcard.parse(uploaded).first().rows().joinToString("\n"))

        // The next download of a changed card updates the same raw contact.
        assertEquals(emptyList<Exception>(), download(repo, card.replace("+1 555 0101", "+1 555 0199").replace("Annie", "Ann").replace("Acme;Sales", "Globex")))
        // A second raw contact here would mean the download inserted instead of updating the one
        // found by href.
        assertEquals(rawId, repo.getRawContactId(href).value())
        val again = Ezvcard.parse(generateVCF(repo, rawId, "uuid-1").value()).first()
        // The work number 0101 was replaced by 0199; sorting gives 0100, 0102, 0199, so the other
        // two numbers survive the update unchanged.
        assertEquals(listOf("+1 555 0100", "+1 555 0102", "+1 555 0199"), again.telephoneNumbers.map { it.text }.sorted())
        // The nickname is replaced, not added next to the old one.
        assertEquals(listOf("Ann"), again.nickname.values)
        assertEquals("Globex", again.organization.values.first()) // a card with a company alone keeps it
    }
}
