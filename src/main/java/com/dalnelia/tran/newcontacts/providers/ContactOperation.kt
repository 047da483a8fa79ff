/*
 * Turns one downloaded vCard into queued provider operations for a single raw contact, all inside
 * its constructor. It looks up the raw contact by the card's href. When none is found, it queues a
 * raw contact insert that carries account and sync fields, then lets each vCard field reader queue
 * its data inserts. Otherwise each field updater queues its changes, and the repository records
 * the new sync state. The readers and updaters read this object's public fields, and errors from
 * any step go to the given callback instead of stopping the remaining steps.
 */
package com.dalnelia.tran.newcontacts.providers

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.provider.ContactsContract.RawContacts

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.errorWay
import com.dalnelia.tran.newcontacts.cav_model.response.Response
import com.dalnelia.tran.newcontacts.extvcard.AddressExt
import com.dalnelia.tran.newcontacts.extvcard.EmailExt
import com.dalnelia.tran.newcontacts.extvcard.EventExt
import com.dalnelia.tran.newcontacts.extvcard.IMPPExt
import com.dalnelia.tran.newcontacts.extvcard.NameExt
import com.dalnelia.tran.newcontacts.extvcard.NicknameExt
import com.dalnelia.tran.newcontacts.extvcard.NoteExt
import com.dalnelia.tran.newcontacts.extvcard.OrganizationExt
import com.dalnelia.tran.newcontacts.extvcard.PhotoExt
import com.dalnelia.tran.newcontacts.extvcard.RelationExt
import com.dalnelia.tran.newcontacts.extvcard.TelephoneExt
import com.dalnelia.tran.newcontacts.extvcard.UrlExt
import com.dalnelia.tran.newcontacts.extvcard.getUUID
import com.dalnelia.tran.newcontacts.http.GeneralOutput
import com.dalnelia.tran.newcontacts.util.Util

import ezvcard.VCard

class ContactOperation(
    val data: Pair<GeneralOutput.VCardOutput, ContactProviderRepo>,
    errFn: (Exception) -> Unit
) : Operation() {
    private val rawResponse: Response = data.first.contactDetailOutPut.response
    val vCard: VCard = data.first.vCard
    private val lastModify: String = data.first.contactDetailOutPut.lastModify
    private val href: String = rawResponse.href
    private val sourceId: String = Util.extractSourceId(href)
    /**
     * The etag comes from the first propstat only, and first() throws if the response has none.
     */
    private val eTag: String? = rawResponse.propstats.first().prop.getetag
    override val isYieldAllowed: Boolean
    val contactProviderRepo: ContactProviderRepo
    val rawContactId: Long
    private val token: String
    private val isNewContact: Boolean

    /**
     * Index in the repository batch where this contact's raw contact insert sits, so data inserts
     * can refer to its future id. It stays 0 for known contacts.
     */
    internal var mBackReference = 0;
    init {
        this.isYieldAllowed = true
        this.contactProviderRepo = data.second
        // A lookup error is passed to errFn and treated as id 0, which sends the contact down the
        // new-contact path.
        this.rawContactId = when (val rawContactIdResult = contactProviderRepo.getRawContactId(href)) {
            is MySuccess -> rawContactIdResult.value
            is MyError -> {
                errFn(rawContactIdResult.error)
                0L
            }
        }
        this.token = data.first.contactDetailOutPut.loginInput.authorize
        this.isNewContact = rawContactId == 0L
        val values = ContentValues()
        // Unknown contacts get a new raw contact, known ones are updated in place
        if (isNewContact) {
            // Taken before the insert is added, so it equals that insert's position: with 4
            // operations already queued, the raw contact lands at index 4.
            mBackReference = contactProviderRepo.batchSize()
            Util.putNoneNull(values, RawContacts.ACCOUNT_TYPE, this.contactProviderRepo.account.type)
            Util.putNoneNull(values, RawContacts.ACCOUNT_NAME, this.contactProviderRepo.account.name)
            Util.putNoneNull(values, RawContacts.SYNC1, this.eTag)
            Util.putNoneNull(values, RawContacts.SYNC2, this.lastModify)
            Util.putNoneNull(values, RawContacts.SOURCE_ID, this.sourceId)
            Util.putNoneNull(values, RawContacts.SYNC4, this.href)
            // Set to 0 so this freshly synced row does not start out marked as changed locally.
            values.put("dirty", 0)
            Util.putNoneNull(values, RawContacts.SYNC3, vCard.getUUID())
            this.contactProviderRepo.addCPO(
                ContentProviderOperation
                    .newInsert(addCallerIsSyncAdapterParameter(RawContacts.CONTENT_URI))
                    .withYieldAllowed(true)
                    .withValues(values)
                    .build()
            )
            // These readers run after the raw contact insert has been queued, so data inserts that
            // use the back reference point at an earlier operation in the batch.
            NameExt.readName(this).errorWay(errFn)
            TelephoneExt.readTelephones(this).errorWay(errFn)
            PhotoExt.readPhoto(this, token).errorWay(errFn)
            OrganizationExt.readOrganization(this).errorWay(errFn)
            EmailExt.readEmail(this).errorWay(errFn)
            NoteExt.readNote(this).errorWay(errFn)
            NicknameExt.readNickname(this).errorWay(errFn)
            IMPPExt.readIMPP(this).errorWay(errFn)
            AddressExt.readAddresses(this).errorWay(errFn)
            UrlExt.readUrls(this).errorWay(errFn)
            EventExt.readEvents(this).errorWay(errFn)
            RelationExt.readRelations(this).errorWay(errFn)
        } else {
            NameExt.updateName(this).errorWay(errFn)
            TelephoneExt.updateTelephone(this).errorWay(errFn)
            PhotoExt.updatePhoto(this, this.token).errorWay(errFn)
            OrganizationExt.updateOrganization(this).errorWay(errFn)
            EmailExt.updateEmail(this).errorWay(errFn)
            NoteExt.updateNote(this).errorWay(errFn)

            NicknameExt.updateNickname(this).errorWay(errFn)
            IMPPExt.updateIMPP(this).errorWay(errFn)
            AddressExt.updateAddress(this).errorWay(errFn)
            UrlExt.updateUrls(this).errorWay(errFn)
            EventExt.updateEvents(this).errorWay(errFn)
            RelationExt.updateRelation(this).errorWay(errFn)
            // Records the new etag, last-modified value, UUID and href for the existing raw
            // contact after all field updates have been queued.
            this.contactProviderRepo.commitChange(
                this.rawContactId,
                this.eTag.toString(),
                this.lastModify,
                    vCard.getUUID(),
                this.href
            )
        }
    }


}
