/*
 * Checks syncList, which pairs a client list with a server list by uuid and calls one supplied
 * callback per entry: upload, download, delete on the server or delete locally. Every callback
 * here records a line in calls and succeeds, so the order of that list is the order in which
 * syncList acts. The returned list is then checked for one state per distinct uuid.
 */
package com.dalnelia.tran.newcontacts.base_fp

import android.net.Uri
import com.dalnelia.tran.newcontacts.providers.ExecuteType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncListTest {
    /**
     * A null etag marks an entry that was never uploaded. dirty and deleted are the local change
     * flags, and modified is weighed against the server's value.
     */
    data class Local(val uuid: String, val etag: String?, val dirty: Boolean = false, val deleted: Boolean = false, val modified: Long = 0)
    data class Remote(val uuid: String, val etag: String, val modified: Long = 0)

    /**
     * Filled by the callbacks in call order; JUnit builds a new instance for each test, so every
     * test starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    private fun sync(client: List<Local>, server: List<Remote>) = client.syncList<Local, Remote, String>(
        server,
        uuidClientFn = { MySuccess(it.uuid) },
        uuidServerFn = { MySuccess(it.uuid) },
        etagClientFN = { MySuccess(it.etag) },
        isClientDirtyFN = { MySuccess(it.dirty) },
        isClientDeleteFn = { MySuccess(it.deleted) },
        clientLastModifyFn = { MySuccess(it.modified) },
        etagServerFn = { MySuccess(it.etag) },
        serverLastModifyFn = { MySuccess(it.modified) },
        sendDeletedRequest2 = { calls += "delete on server ${it.uuid}"; MySuccess(true) },
        clientDeleteLocalFn = { calls += "delete local ${it.uuid}"; MySuccess(true) },
        sendCreateRequest2 = { calls += "upload ${it.uuid}"; MySuccess(true) },
        updateFromServer = { s, _ -> calls += "download ${s.uuid}"; MySuccess(true) },
        onFinishFN = { MySuccess(ExecuteType.UpdateType(Uri.EMPTY)) },
        performByAnotherGroupCnt = null,
        onErr = { calls += "error $it" }
    )

    @Test
    fun pairsClientAndServerEntriesByUuid() {
        val states = sync(
            listOf(
                Local("new", null),                                      // made on the phone
                Local("same", "e1"),                                     // in sync
                Local("edited", "e1", dirty = true, modified = 200),     // changed on the phone
                Local("stale", "e1", modified = 100),                    // changed on the server
                Local("removed", "e1", dirty = true, deleted = true),    // deleted on the phone
                Local("gone", "e1"),                                     // deleted on the server
                Local("never-sent", null, dirty = true, deleted = true), // made and deleted before a sync
            ),
            listOf(
                Remote("same", "e1"), Remote("edited", "e1", 100), Remote("stale", "e2", 150),
                Remote("removed", "e1"), Remote("added", "e5"),
            )
        )
        // Client entries come first in list order, then the server-only ones. edited (dirty, 200
        // against 100) uploads. stale (e1 against e2, 100 against 150) downloads. removed is
        // deleted on both sides. gone (absent from the server) and never-sent (no etag) are
        // deleted locally. added downloads.
        assertEquals(
            listOf(
                "upload new", "upload edited", "download stale", "delete on server removed", "delete local removed",
                "delete local gone", "delete local never-sent", "download added"
            ),
            calls
        )
        // Seven client entries plus the server-only added give eight states.
        assertEquals(8, states.size)
    }

    @Test
    fun keepsLocalEntriesWhenTheServerListsNothing() {
        // When the server lists nothing, an entry that has an etag uploads just like a new one;
        // when the server lists other entries, the same case ("gone" above) is deleted locally
        // instead.
        sync(listOf(Local("synced", "e1"), Local("new", null)), emptyList())
        assertEquals(listOf("upload synced", "upload new"), calls)
    }
}
