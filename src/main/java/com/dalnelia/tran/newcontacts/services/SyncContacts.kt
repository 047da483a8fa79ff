/*
 * Synchronizes device contacts and contact groups with a server address book. syncContact2 fetches
 * the server's contact listing through a chain of HTTP requests. It then builds lambdas that read
 * identity, etag, dirty and deleted flags and modification times from local and server records,
 * and that upload, delete or apply changes. It passes these to syncList to reconcile the two
 * lists. Group vCards met during that pass are collected instead of applied; after a final batch
 * run, syncGroup2 reconciles them against the local group rows using the same pattern.
 */
package com.dalnelia.tran.newcontacts.services

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ParseVCardError
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.SomethingWhenWrong
import com.dalnelia.tran.newcontacts.base_fp.and
import com.dalnelia.tran.newcontacts.base_fp.detachList
import com.dalnelia.tran.newcontacts.base_fp.errorWay
import com.dalnelia.tran.newcontacts.base_fp.flatListToList
import com.dalnelia.tran.newcontacts.base_fp.lift
import com.dalnelia.tran.newcontacts.base_fp.lift2
import com.dalnelia.tran.newcontacts.base_fp.syncList
import com.dalnelia.tran.newcontacts.cav_model.sync_model.ClientSyncData
import com.dalnelia.tran.newcontacts.extvcard.isGroup
import com.dalnelia.tran.newcontacts.http.GeneralInput
import com.dalnelia.tran.newcontacts.http.GeneralOutput
import com.dalnelia.tran.newcontacts.http.HttpFeatures
import com.dalnelia.tran.newcontacts.models.UserAuthenData
import com.dalnelia.tran.newcontacts.providers.ContactOperation
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.ExecuteType
import com.dalnelia.tran.newcontacts.providers.GroupOperation
import com.dalnelia.tran.newcontacts.providers.commitChange
import com.dalnelia.tran.newcontacts.providers.commitSyncChange
import com.dalnelia.tran.newcontacts.providers.deletePermanent
import com.dalnelia.tran.newcontacts.providers.generateGroupVCF
import com.dalnelia.tran.newcontacts.providers.generateVCF
import com.dalnelia.tran.newcontacts.providers.getClientGroupsSyncData
import com.dalnelia.tran.newcontacts.util.Util

import ezvcard.Ezvcard

import java.net.URI
import java.net.URL

/**
 * Reads the address data of the first propstat, parses it with Ezvcard and keeps the first card.
 * An empty propstat or card list makes first() throw, and the catch turns that into MyError, as it
 * does for any parse failure.
 */
fun parseVCard(input: GeneralOutput.ContactDetailOutPut): ResultAp<GeneralOutput.VCardOutput, Exception> {
    return try {
        val addressData = input.response.propstats.first().prop.address_data
        // The XML character reference for a carriage return is turned back into "\r", so the vCard
        // text has its CR line breaks before parsing.
        val vCard =
            Ezvcard.parse(addressData?.replace("&#13;", "\r"))
                .first()
        val uid = input.response.href
        Util.verboseLog("=" + "===================parsing $uid==========================")
        // A null card becomes ParseVCardError carrying the raw address data, which is "null" when
        // the server sent none.
        if (vCard != null) MySuccess(GeneralOutput.VCardOutput(input, vCard))
        else MyError(ParseVCardError(addressData.toString()))
    } catch (e: Exception) {
        MyError(e)
    }
}

/**
 * Returns the image bytes, or logs the request error and returns null, so callers get no exception
 * from a failed download.
 */
fun downloadContactImage(token: String, uri: URI): ByteArray? =
    when (val ap = HttpFeatures.requestDownloadImage(Pair(token, uri.toString()))) {
        is MySuccess -> ap.value
        is MyError -> {
            Util.verboseLog(ap.error.toString())
            null
        }
    }

fun UserAuthenData.syncContact2(
    contactProviderRepo: ContactProviderRepo,
    fn: (Exception) -> Unit
) {

    // The display name is saved before any network call, so it is stored even when the sync stops
    // early.
    contactProviderRepo.saveDisplayName(displayName)

    // Each flatListToList step feeds the results of the previous request into the next: login,
    // then principal, then address book href, then contact hrefs. When detachList yields null, the
    // function returns without calling fn.
    val serverData =
        HttpFeatures.login(GeneralInput.LoginInput(token, contactLoginUrl))
            .flatListToList(HttpFeatures::fetchUserPrincipal)
            .flatListToList(HttpFeatures::fetchAddressBookHref)
            .flatListToList(HttpFeatures::fetchContactHref)
            .detachList() ?: return

    val (listServerContactData, serverErr) = serverData

    // A single server-side error skips the whole reconciliation, and every collected error is
    // passed to fn in turn.
    if (serverErr.isNotEmpty()) {
        serverErr.forEach { err ->
            fn(err)
        }
    } else {

        // Each accessor lambda wraps its value in MySuccess and turns any exception into MyError,
        // giving syncList ResultAp values for every field.
        val uuidClientFn = { cliData: ClientSyncData ->
            try {
                MySuccess(Util.extractUUID(cliData.href))
            } catch (e: Exception) {
                MyError(e)
            }
        }

        val uuidServerFn = { serData: GeneralOutput.ContactHrefOutPut ->
            try {
                MySuccess(Util.extractUUID(serData.response.href))
            } catch (e: Exception) {
                MyError(e)
            }
        }

        val etagClientFn = { cliData: ClientSyncData ->
            try {
                MySuccess(cliData.etag)
            } catch (e: Exception) {
                MyError(e)
            }
        }

        val isClientDirtyFn = { cliData: ClientSyncData ->
            try {
                MySuccess(cliData.isDirty)

            } catch (e: Exception) {
                MyError(e)
            }
        }

        val isClientDelete = { cliData: ClientSyncData ->
            try {
                MySuccess(cliData.isDeleted)

            } catch (e: Exception) {
                MyError(e)
            }
        }
        val clientLastModifyFn = { cliData: ClientSyncData ->
            try {
                // Integer division by 1000 turns the stored time into whole seconds, for example
                // 12345678 becomes 12345, the same unit convertStringToTimeSecond gives for server
                // times.
                val ll = contactProviderRepo.getClientLastModify(cliData.rawContactId) / 1000
                MySuccess(ll)
            } catch (ec: Exception) {
                MyError(ec)
            }
        }

        val etagServerFn = { serData: GeneralOutput.ContactHrefOutPut ->

            try {
                val etag = serData.response.propstats.first().prop.getetag

                // A missing or empty server etag is reported as an error rather than passed on as
                // a blank value.
                if (etag.isNullOrEmpty()) MyError(SomethingWhenWrong("etagServerFn  $etag"))
                else MySuccess(etag)

            } catch (e: Exception) {
                MyError(e)
            }
        }
        val serverLastModifyFn = { serData: GeneralOutput.ContactHrefOutPut ->
            try {
                // The !! throws when the server sent no last-modified value; the catch turns that
                // into MyError like a date that does not match the pattern.
                val lmSerData =
                    Util.convertStringToTimeSecond(
                        serData.response.propstats.first().prop.getlastmodified!!,
                        "E, dd MMM yyyy HH:mm:ss z"
                    )

                MySuccess(lmSerData)

            } catch (e: Exception) {
                MyError(e)
            }
        }

        // Builds the card URL from the address book URL plus the UUID in the local href and sends
        // the delete with the local etag. Only the outcome of the delete request decides success;
        // nothing local is changed here.
        val sendDeletedRequestFn = { cliData: ClientSyncData ->
            val urlBuilder = HttpFeatures.getListAddressbookUrls(token)

            val uuid = Util.extractUUID(cliData.href)
            val finalUrl = HttpFeatures.appendWithUrl(urlBuilder, uuid)

            val ap = HttpFeatures.deleteCard(
                token,
                finalUrl,
                cliData.etag
            )

            when (ap) {
                is MySuccess -> MySuccess(true)
                is MyError -> MyError(ap.error)
            }

        }

        val clientDeleteLocalFn = { cliData: ClientSyncData ->

            val rawUri = Util.generateRawContactUriById(cliData.rawContactId)

            try {
                // The deleted row count must be above zero: one row gives MySuccess(true), and
                // zero rows gives an error naming the client data.
                when (val ll = contactProviderRepo.deleteContactDataById(rawUri) > 0) {
                    true -> MySuccess(ll)
                    else -> MyError(SomethingWhenWrong("clientDeleteLocalFn $cliData"))
                }
            } catch (e: Exception) {
                MyError(e)
            }
        }

        // Uploads a local contact as a vCard built from its raw contact, sent to the address book
        // URL extended with the UUID from its href.
        val sendCreateRequest = { cliData: ClientSyncData ->

            val uuid = Util.extractUUID(cliData.href)

            val ap = generateVCF(contactProviderRepo, cliData.rawContactId, uuid)

            val urlBuilder = HttpFeatures.getListAddressbookUrls(token)
            val finalUrl = HttpFeatures.appendWithUUID(urlBuilder, uuid)
            val etag = cliData.etag
            val res = HttpFeatures.createNewCardRequest(token, finalUrl, ap, etag)

            when (res) {
                is MySuccess -> {

                    // Success needs an ETag header; the returned url is reduced to its path, which
                    // commitChange stores together with the new etag and UUID.
                    val etagResponse = res.value.get("ETag")
                    val newHref = res.value["url"].toString()

                    val current = URL(newHref).path

                    Util.verboseLog("================${current}==============")

                    if (etagResponse.isNullOrEmpty()) {
                        MyError(SomethingWhenWrong("No etag"))
                    } else {
                        val rawContactId = cliData.rawContactId
                        // The commit time is written in the same pattern that serverLastModifyFn
                        // and syncGroup2's clientLastModifyFn parse.
                        val now = Util.nowTimeSecondToString("E, dd MMM yyyy HH:mm:ss z")
                        contactProviderRepo.commitChange(
                            rawContactId,
                            etagResponse,
                            now,
                            uuid,
                            current
                        )

                        MySuccess(true)
                    }
                }
                is MyError -> {
                    MyError(res.error)
                }
            }
        }


        /**
         * Group vCards are handed to performByAnotherGroupCnt; other contacts are applied locally.
         */
        val updateFromServer = { serData: GeneralOutput.ContactHrefOutPut,
                                 performByAnotherGroupCnt: ((GeneralOutput.VCardOutput) -> ResultAp<Boolean, Exception>)? ->

            when (val vlData = HttpFeatures.fetchContactDetail(serData).and(::parseVCard)) {
                is MySuccess -> {

                    // isGroup returns its own ResultAp, and its error is passed through unchanged.
                    when (val isVCardGroup = vlData.value.vCard.isGroup()) {
                        is MySuccess -> {
                            when (isVCardGroup.value) {
                                true -> {
                                    // Group cards go to the callback and the result is
                                    // MySuccess(true) whatever the callback returns. When no
                                    // callback is given, the group card is not applied here.
                                    performByAnotherGroupCnt?.invoke(vlData.value)
                                    MySuccess(true)
                                }
                                false -> {
                                    try {
                                        // The success result depends only on ContactOperation's
                                        // construction not throwing. Errors it hands to its lambda
                                        // are wrapped in MyError inside that lambda.
                                        ContactOperation(Pair(vlData.value, contactProviderRepo)) {
                                            MyError(
                                                it
                                            )
                                        }
                                        MySuccess(true)
                                    } catch (e: Exception) {
                                        MyError(e)
                                    }
                                }
                            }
                        }
                        is MyError -> MyError(isVCardGroup.error)
                    }

                }
                is MyError -> {
                    MyError(vlData.error)
                }
            }


        }

        // Runs the repo's queued batch operations. It is given to syncList as onFinishFN and is
        // called once more after syncList returns.
        val executeBatchFn: () -> ResultAp<ExecuteType, Exception> = {
            contactProviderRepo.executeBatchOperation()
        }

        val listClientData = contactProviderRepo.clientSyncData2().lift2(fn)
        // Filled by onGroupCollect while syncList applies server changes and read only after it,
        // so groups are reconciled after every contact has been handled.
        val mutationList = mutableListOf<GeneralOutput.VCardOutput>()

        val onGroupCollect: (GeneralOutput.VCardOutput) -> ResultAp<Boolean, Exception> = {
            mutationList.add(it)
            MySuccess(true)
        }

        // All lambdas are passed by name. performByAnotherGroupCnt sends group cards into
        // mutationList, and onErr sends failures to fn.
        val syncState =
            listClientData.syncList(
                listServerContactData,
                uuidClientFn = uuidClientFn,
                uuidServerFn = uuidServerFn,
                etagClientFN = etagClientFn,
                isClientDirtyFN = isClientDirtyFn,
                isClientDeleteFn = isClientDelete,
                clientLastModifyFn = clientLastModifyFn,
                etagServerFn = etagServerFn,
                serverLastModifyFn = serverLastModifyFn,
                sendDeletedRequest2 = sendDeletedRequestFn,
                clientDeleteLocalFn = clientDeleteLocalFn,
                sendCreateRequest2 = sendCreateRequest,
                updateFromServer = updateFromServer,
                onFinishFN = executeBatchFn,
                performByAnotherGroupCnt = onGroupCollect,
                onErr = fn
            )

        Util.verboseLog(syncState)

        // commitChange only queues its update, and the queue runs after a download; run what is
        // left so uploads with no later download are committed before the group sync reads sync3.
        executeBatchFn().errorWay(fn)

        Util.verboseLog(mutationList)

        Util.verboseLog("Start Sync Group ")
        // syncGroup2 receives only the group cards collected above. When none were seen, its
        // server list is empty.
        syncGroup2(mutationList, contactProviderRepo, fn)

        Util.verboseLog("SYNC DONE")

    }
}

/**
 * Reconciles local group rows, read as string maps, against group vCards already downloaded by
 * syncContact2, so no group listing is fetched here. The map keys read by the lambdas are sync4,
 * sync1, dirty, deleted, sync3, _id and title.
 */
fun UserAuthenData.syncGroup2(
    groupServerList: List<GeneralOutput.VCardOutput>,
    contactProviderRepo: ContactProviderRepo,
    fn: (Exception) -> Unit
) {

    val groupClientList = contactProviderRepo.getClientGroupsSyncData().lift()

    val uuidClientFn = { cliData: Map<String, String> ->
        try {
            // A missing sync4 key reaches extractUUID as the text "null", since toString is called
            // on the nullable value.
            MySuccess(Util.extractUUID(cliData["sync4"].toString()))
        } catch (e: Exception) {
            MyError(e)
        }
    }

    val uuidServerFn = { serData: GeneralOutput.VCardOutput ->
        try {
            MySuccess(Util.extractUUID(serData.contactDetailOutPut.response.href))
        } catch (e: Exception) {
            MyError(e)
        }
    }

    val etagClientFn = { cliData: Map<String, String> ->
        try {
            // Unlike the contact version, a missing etag is returned as a successful null.
            MySuccess(cliData["sync1"])
        } catch (e: Exception) {
            MyError(e)
        }
    }

    val isClientDirtyFn = { cliData: Map<String, String> ->
        try {

            // The flag is parsed as an integer: missing gives 0 and false, "1" gives true, and a
            // non-numeric value throws NumberFormatException, which becomes MyError.
            MySuccess(cliData["dirty"].let { (it?.toInt() ?: 0) > 0 })

        } catch (e: Exception) {
            MyError(e)
        }
    }

    val isClientDelete = { cliData: Map<String, String> ->
        try {
            MySuccess(cliData["deleted"].let { (it?.toInt() ?: 0) > 0 })

        } catch (e: Exception) {
            MyError(e)
        }
    }
    val clientLastModifyFn = { cliData: Map<String, String> ->
        try {

            // sync3 is parsed with the same date pattern as server times; a row with no sync3
            // gives 0L.
            MySuccess(
                cliData["sync3"].let {
                    if (it != null) {
                        Util.convertStringToTimeSecond(
                            it,
                            "E, dd MMM yyyy HH:mm:ss z"
                        )
                    } else 0L
                }
            )
        } catch (ec: Exception) {
            MyError(ec)
        }
    }

    val etagServerFn = { serData: GeneralOutput.VCardOutput ->

        try {
            // The server etag is taken as is, with no empty or null check, unlike etagServerFn in
            // syncContact2.
            MySuccess(serData.contactDetailOutPut.response.propstats.first().prop.getetag)

        } catch (e: Exception) {
            MyError(e)
        }
    }
    val serverLastModifyFn = { serData: GeneralOutput.VCardOutput ->
        try {
            // Uses lastModify stored on the detail output instead of the propstat value used for
            // contacts.
            val lmSerData = Util.convertStringToTimeSecond(
                serData.contactDetailOutPut.lastModify,
                "E, dd MMM yyyy HH:mm:ss z"
            )

            MySuccess(lmSerData)

        } catch (e: Exception) {
            MyError(e)
        }
    }

    // Sends the server delete first, then removes the local group with deletePermanent only if the
    // request succeeded. An _id such as "42" parses to 42; a missing _id gives 0, and that returns
    // an error after the server delete has already been sent.
    val sendDeletedRequestFn = { cliData: Map<String, String> ->
        val uuidDelete = cliData["title"]
        val uuid = Util.extractUUID(cliData["sync4"].toString())

        val urlBuilder = HttpFeatures.getListAddressbookUrls(token)
        val finalUrl = HttpFeatures.appendWithUrl(urlBuilder, uuid)
        val etag = cliData["sync1"]

        val groupId = cliData["_id"].run { if (this != null) java.lang.Long.parseLong(this) else 0L }

        Util.verboseLog("Deleted group $uuidDelete")

        val res = HttpFeatures.deleteCard(
            token,
            finalUrl,
            etag
        )

        when (res) {
            is MySuccess -> {

                if (groupId != 0L) {
                    val check = deletePermanent(contactProviderRepo, groupId)

                    when (check) {
                        is MySuccess -> {
                            MySuccess(true)
                        }
                        is MyError -> MyError(check.error)
                    }
                } else {
                    MyError(SomethingWhenWrong("clientGroupId = 0 not found"))
                }
            }
            is MyError -> MyError(res.error)
        }

    }

    // Removes the group locally only; a missing _id gives 0, which is reported as an error without
    // touching the repo.
    val clientDeleteLocalFn = { cliData: Map<String, String> ->

        val groupId = cliData["_id"].run { if (this != null) java.lang.Long.parseLong(this) else 0L }
        val uuidDelete = cliData["title"]
        if (groupId != 0L) {
            when (val ll = deletePermanent(contactProviderRepo, groupId)) {
                is MySuccess -> {
                    Util.verboseLog("Delete Local  Success $uuidDelete")
                    MySuccess(true)
                }
                else -> MyError((ll as MyError).error)
            }
        } else {
            MyError(SomethingWhenWrong("clientDeleteLocalFn  $groupId"))
        }
    }

    // Builds the group vCard from the UUID in sync4 and uploads it with the local sync1 etag. On a
    // non-empty ETag header, commitSyncChange records that etag for the UUID through the content
    // resolver.
    val sendCreateRequest = { cliData: Map<String, String> ->

        val uuid = Util.extractUUID(cliData["sync4"].toString())
        val etag = cliData["sync1"]

        val ap = generateGroupVCF(contactProviderRepo, uuid)

        val urlBuilder = HttpFeatures.getListAddressbookUrls(token)
        val finalUrl = HttpFeatures.appendWithUUID(urlBuilder, uuid)

        val res = HttpFeatures.createNewCardRequest(token, finalUrl, ap, etag)

        when (res) {
            is MySuccess -> {

                val etagResponse = res.value["ETag"]

                if (!etagResponse.isNullOrEmpty()) {
                    commitSyncChange(
                        contactProviderRepo,
                        contactProviderRepo.contentResolver,
                        etagResponse,
                        uuid
                    )
                    MySuccess(true)
                } else {
                    MyError(SomethingWhenWrong("Not found Etag ${res.value}"))
                }

            }
            is MyError -> MyError(res.error)
        }
    }

    val updateFromServer = { serData: GeneralOutput.VCardOutput,
                             performByAnother: ((GeneralOutput.VCardOutput) -> ResultAp<Boolean, Exception>)? ->

        try {
            // Success depends only on GroupOperation's construction not throwing, as with
            // ContactOperation in syncContact2.
            GroupOperation(Pair(serData, contactProviderRepo)) { MyError(it) }
            MySuccess(true)
        } catch (e: Exception) {
            MyError(e)
        }

    }

    val executeBatchFn: () -> ResultAp<ExecuteType, Exception> = {
        contactProviderRepo.executeBatchOperation()
    }

    // performByAnotherGroupCnt is null here, so group cards met in this pass are not collected
    // again.
    val result = groupClientList.syncList(
        groupServerList,
        uuidClientFn = uuidClientFn,
        uuidServerFn = uuidServerFn,
        etagClientFN = etagClientFn,
        isClientDirtyFN = isClientDirtyFn,
        isClientDeleteFn = isClientDelete,
        clientLastModifyFn = clientLastModifyFn,
        etagServerFn = etagServerFn,
        serverLastModifyFn = serverLastModifyFn,
        sendDeletedRequest2 = sendDeletedRequestFn,
        clientDeleteLocalFn = clientDeleteLocalFn,
        sendCreateRequest2 = sendCreateRequest,
        updateFromServer = updateFromServer,
        onFinishFN = executeBatchFn,
        performByAnotherGroupCnt = null,
        onErr = fn
    )


    // Only logged; failures reach the caller through fn via onErr.
    Util.verboseLog(result)

    // Runs what is still queued, as at the end of syncContact2.
    executeBatchFn().errorWay(fn)


}
