/*
 * Functional helpers for ResultAp, MyState and nullable lists, plus syncList, which reconciles
 * local and remote records. syncList wraps both lists as Either2 values and joins them with the
 * nullable plus below. It then groups the entries by a uuid that the caller's functions supply,
 * and for each group picks a create, delete or pull action, carried out through the caller's
 * functions. Callback failures are handed to onErr instead of thrown, and only actions whose
 * callbacks succeed come back as SyncState entries. The ResultAp helpers chain steps so a later
 * step runs only after an earlier one succeeded.
 */
package com.dalnelia.tran.newcontacts.base_fp

import androidx.compose.runtime.State
import com.dalnelia.tran.newcontacts.providers.ExecuteType
import com.dalnelia.tran.newcontacts.util.Util

/**
 * Forward composition: f compose g applies f first and then g, so { it + 1 } compose { it * 2 }
 * maps 3 to 8.
 */
infix fun <A, B, C>  ((A) -> B).compose(g: (B) -> C): (A) -> C =
    { x: A -> g(this(x)) }

/**
 * On success the held value is fed to fn. On failure the error is rewrapped in a new MyError
 * because the success type changes from A to B.
 */
infix fun <A, B>  ResultAp<A, Exception>.then2(fn: (A) -> ResultAp<B, Exception>): ResultAp<B, Exception> =
    when (this) {
        is MySuccess -> fn(value)
        is MyError -> MyError(error)
    }

/**
 * The JVM name keeps this plain two-argument form from clashing with the extension above, whose
 * receiver compiles to the same first parameter.
 */
@JvmName("then2Of")
fun <A, B> then2(result: ResultAp<A, Exception>, fn: (A) -> ResultAp<B, Exception>) = result.then2(fn)

/**
 * Like then2, but the success value is discarded and fn takes no argument, so it only sequences a
 * following step after a success.
 */
infix fun <A, B>  ResultAp<A, Exception>.then(fn: () -> ResultAp<B, Exception>): ResultAp<B, Exception> =
    when (this) {
        is MySuccess -> fn()
        is MyError -> MyError(error)
    }

/**
 * Makes one retry: a failure carries a value of type A beside its exception, and fn is called with
 * that value. A success is rewrapped unchanged.
 */
fun <A, B>  again(result: ResultAp<B, Pair<Exception, A>>, fn: (A) -> ResultAp<B, Pair<Exception, A>>): ResultAp<B, Pair<Exception, A>> =
    when (result) {
        is MySuccess -> MySuccess(result.value)
        is MyError -> fn(result.error.second)
    }

/**
 * Returns the first success from the receiver or from a single fallback call. When both fail, an
 * error is recorded through Util.shouldRecordException and null is returned.
 */
inline fun <B>  ResultAp<B, Exception>.tryMore(fn: () -> ResultAp<B, Exception>): B? =
    when (this) {
        is MySuccess -> value
        is MyError ->
            when (val moreError = fn()) {
                is MySuccess -> moreError.value
                is MyError -> {
                    Util.shouldRecordException(error)
                    null
                }
            }
    }

/**
 * Dispatches on the state kind. Only a Complete state passes its data on, and when none of the
 * three checks matches, no callback is called.
 */
inline fun <A> MyState<A>.onResult(onInit: () -> Unit, onLoading: () -> Unit, processFn: (A) -> Unit) {
    if (this is MyState.IsInit) {
        onInit.invoke()
    } else if (this is MyState.IsLoading) {
        onLoading.invoke()
    } else if (this is MyState.Complete) {
        processFn.invoke(this.data)
    }
}

/**
 * Catches Exception only, so Errors still propagate. A null result cannot be told apart from a
 * caught failure when fn itself may return null.
 */
inline fun <A> safeHandle(fn: () -> A): A? =
    try {
        fn()
    } catch (e: Exception) {
        Util.shouldRecordException(e)
        null
    }

/**
 * Both null and "" give the alternative, but a blank string such as " " is kept as it is.
 */
fun String?.safeString(alternative: String) =
    if (this.isNullOrEmpty()) alternative else this

/**
 * The JVM name avoids a signature clash with the extension above.
 */
@JvmName("safeStringOf")
fun safeString(value: String?, alternative: String) = value.safeString(alternative)

/**
 * While paused, the cache is filled only once, from the first paused call's state value, so later
 * state changes are not copied in. The Right side carries getCache as it was passed. Since that
 * argument was read before setCache ran, the first paused call returns Right(null).
 */
inline fun <A> control(state: State<A>, pause: Boolean, setCache: (A?) -> Unit, getCache: A?): Either<State<A>, A?> =
    if (pause) {
        if (getCache == null) {
            setCache(state.value)
        }
        Either.right(getCache)
    } else {
        // Resuming clears the cache, so the next pause captures a fresh value.
        setCache(null)
        Either.left(state)
    }

/**
 * null + null is null. Two lists give a new ArrayList with the receiver's items first, so [a] +
 * [b] is [a, b]. With only one side non-null, that same list instance is returned without copying.
 */
operator fun <A> List<A>?.plus(b: List<A>?): List<A>? =
    if (this == null && b == null) null
    else if (this != null && b != null) {
        val output = ArrayList(this)
        output.addAll(b)
        output
    } else if (this != null && b == null) {
        this
    } else if (this == null && b != null) {
        b
    } else
        null

fun <Client, Server, ServerCard> List<Client>?.syncList(
    server: List<Server>?,
    uuidClientFn: (Client) -> ResultAp<String, out Exception>,
    uuidServerFn: (Server) -> ResultAp<String, out Exception>,
    etagClientFN: (Client) -> ResultAp<String?, out Exception>,
    isClientDirtyFN: (Client) -> ResultAp<Boolean, out Exception>,
    isClientDeleteFn: (Client) -> ResultAp<Boolean, out Exception>,
    clientLastModifyFn: (Client) -> ResultAp<Long, out Exception>,
    etagServerFn: (Server) -> ResultAp<String?, out Exception>,
    serverLastModifyFn: (Server) -> ResultAp<Long, out Exception>,
    sendDeletedRequest2: (Client) -> ResultAp<Boolean, out Exception>,
    clientDeleteLocalFn: (Client) -> ResultAp<Boolean, out Exception>,
    sendCreateRequest2: (Client) -> ResultAp<Boolean, out Exception>,
    updateFromServer: (Server, ((ServerCard) -> ResultAp<Boolean, out Exception>)?) -> ResultAp<Boolean, out Exception>,
    onFinishFN: () -> ResultAp<ExecuteType, out Exception>,
    performByAnotherGroupCnt: ((ServerCard) -> ResultAp<Boolean, out Exception>)?,
    onErr: (Exception) -> Unit
): List<SyncState<Client, Server>> {
    // Tagging each side as an Either2 lets both lists be merged into one list and grouped by a
    // shared key.
    val client2 = this?.map(Either2.Companion::toClient)
    val server2 = server?.map(Either2.Companion::toServer)
    // True when the server list is null or empty. In that case a lone local record with an etag is
    // not deleted locally, and if it is not marked deleted it is resent as new.
    val clientNotUUID = (server2?.size ?: 0) == 0
    val output = ArrayList<SyncState<Client, Server>>()
    // Entries from both sides are grouped by uuid, so a group of two is normally one local and one
    // remote copy of the same record. Entries whose uuid lookup fails are reported through onErr
    // and not synced.
    return (client2 + server2)?.let { syncList ->
        syncList
            // Pair client and server entries by their uuid
            .groupBy { either ->
                when (val uuid = when (either) {
                    is EClient -> uuidClientFn(either.client)
                    is EServer -> uuidServerFn(either.server)
                }) {
                    is MySuccess -> uuid.value
                    is MyError -> {
                        // Returning null puts every failed lookup into one group under the null
                        // key, which is skipped below.
                        onErr(uuid.error)
                        null
                    }
                }
            }
            .forEach {
                // Skips the group of entries whose uuid could not be read.
                if (it.key == null) return@forEach
                val sync = it.value
                // A group's size chooses the case: one entry exists on only one side, two entries
                // are a local and remote pair, and three or more are only logged.
                when (sync.size) {
                    1 -> {
                        when (val onlyOne = sync.first()) {
                            is EClient -> {
                                val eClient = onlyOne.client
                                // A null etag, or a failed lookup whose result is null, falls back
                                // to "" and counts as never synced.
                                val etClient = etagClientFN(eClient)
                                    .lift2 {
                                        onErr(
                                            SomethingWhenWrong("etagClientFn $it")
                                        )
                                    } ?: ""
                                val needDelete = isClientDeleteFn(eClient)
                                    .lift2 {
                                        onErr(
                                            SomethingWhenWrong("isClientDelete $it")
                                        )
                                    } ?: false

                                // A lone local record that has an etag was synced before. If the
                                // server sent entries but not this uuid, it is deleted locally.
                                // A record deleted locally before it was ever synced (no etag) is
                                // only removed locally. Otherwise a record not deleted locally is
                                // sent to the server as new.
                                if ((etClient.isNotEmpty() && !clientNotUUID) || (needDelete && etClient.isEmpty())) {
                                    // With an etag "e1" and a non-empty server list, the record is
                                    // removed locally. A record marked deleted with etag "e1"
                                    // while the server list is empty matches neither branch, so
                                    // nothing happens to it.
                                    clientDeleteLocalFn(eClient)
                                        .errorWay {
                                            onErr(
                                                SomethingWhenWrong("clientDeleteLocalFn $it")
                                            )
                                        }
                                        .successWay { output.add(SyncState.ClientDeleted(eClient)) }
                                } else if (!needDelete) {
                                    sendCreateRequest2(eClient)
                                        .errorWay {
                                            onErr(
                                                SomethingWhenWrong("sendCreateRequest $it")
                                            )
                                        }
                                        .successWay {
                                            output.add(SyncState.ClientToServer(eClient))
                                        }
                                }
                            }
                            is EServer -> {
                                val eServer = onlyOne.server
                                // onFinishFN runs only when the update succeeded, and
                                // ServerToClient is added only when both steps succeed.
                                updateFromServer(eServer, performByAnotherGroupCnt).then(onFinishFN)
                                    .errorWay {
                                        onErr(
                                            SomethingWhenWrong("updateFromServer $it")
                                        )
                                    }
                                    .successWay {
                                        output.add(SyncState.ServerToClient(eServer))
                                    }
                            }
                        }
                        Unit
                    }
                    2 -> {
                        // The pair is handled only when both a client and a server entry can be
                        // taken from the group; a null from either lookup skips it.
                        sync.getClients()?.let { eClient ->
                            sync.getServers()?.let { eServer ->
                                val syncedEtag =
                                    etagClientFN(eClient).lift2 {
                                        onErr(SomethingWhenWrong("etagClientFn $it"))
                                    } == etagServerFn(eServer).lift2 {
                                        onErr(SomethingWhenWrong("etagServerFn $it"))
                                    }

                                val dirty =
                                    isClientDirtyFN(eClient)
                                        .lift2 {
                                            onErr(
                                                SomethingWhenWrong("isClientDirtyFn $it")
                                            )
                                        } ?: false

                                // Equal etags and a clean local copy mean nothing changed on
                                // either side.
                                if (syncedEtag && !dirty) {
                                    Util.verboseLog("No sync")
                                } else {
                                    val needDelete =
                                        isClientDeleteFn(eClient)
                                            .lift2 {
                                                onErr(
                                                    SomethingWhenWrong("isClientDelete $it")
                                                )
                                            } ?: false

                                    // A dirty flag only adds a log line here; the delete flag and
                                    // the modification times choose the action.
                                    if (dirty) {
                                        Util.verboseLog(eClient)
                                    }
                                    if (needDelete) {
                                        // ServerDeleted is recorded whenever the request call
                                        // succeeds, even when it returns false. The local copy is
                                        // removed only when it returns true.
                                        when (val deleteResult = sendDeletedRequest2(eClient)) {
                                            is MySuccess -> {
                                                output.add(SyncState.ServerDeleted(eServer))
                                                if (deleteResult.value) {
                                                    clientDeleteLocalFn(eClient)
                                                        .errorWay {
                                                            onErr(
                                                                SomethingWhenWrong("clientDeleteLocalFn $it")
                                                            )
                                                        }.successWay {
                                                            output.add(SyncState.ClientDeleted(eClient))
                                                        }
                                                }
                                            }
                                            is MyError -> onErr(
                                                SomethingWhenWrong("sendDeletedRequestFn ${deleteResult.error}")
                                            )
                                        }
                                    } else {
                                        // Differing etags on a clean record also reach this
                                        // comparison, so a newer local time can still push that
                                        // record to the server.
                                        val clientLastModify =
                                            clientLastModifyFn(eClient)
                                                .lift2 {
                                                    onErr(
                                                        SomethingWhenWrong("clientLastModifyFn $it")
                                                    )
                                                } ?: 0L

                                        // A failed lookup counts as time 0, so the side whose time
                                        // could not be read loses the comparison.
                                        val serverLastModify =
                                            serverLastModifyFn(eServer)
                                                .lift2 {
                                                    onErr(
                                                        SomethingWhenWrong("serverLastModifyFn $it")
                                                    )
                                                } ?: 0L

                                        // Only a strictly newer local time wins. With 1000 on both
                                        // sides, the server copy is pulled.
                                        if (clientLastModify > serverLastModify) {
                                            sendCreateRequest2(eClient)
                                                .errorWay {
                                                    onErr(
                                                        SomethingWhenWrong("sendCreateRequest $it")
                                                    )
                                                }.successWay {
                                                    output.add(
                                                        SyncState.ClientToServer(eClient)
                                                    )
                                                }
                                        } else {
                                            // Groups are collected only for records that exist
                                            // only on the server. Here null is passed instead of
                                            // performByAnotherGroupCnt.
                                            updateFromServer(eServer, null).then(onFinishFN)
                                                .errorWay {
                                                    onErr(
                                                        SomethingWhenWrong("updateFromServer $it")
                                                    )
                                                }.successWay {
                                                    output.add(SyncState.ServerToClient(eServer))
                                                }
                                        }
                                    }
                                }
                            }
                        }
                        Unit
                    }
                    else -> Util.verboseLog("Do no thing")
                }
            }
        // Only actions that succeeded are listed. Failures go to onErr and sync continues
        // with the next group.
        output
    } ?: emptyList()
}
