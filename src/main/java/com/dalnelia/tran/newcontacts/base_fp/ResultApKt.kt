/*
 * Extension helpers that chain, transform and unpack ResultAp values and lists of them, plus small
 * accessors for Either, Either2 and SyncObject. For a single result, and, successWay and errorWay
 * each map one branch and pass the other branch through unchanged. The list helpers either fold a
 * list of results into one result, where the first error found decides the outcome, or reduce it
 * to plain values and hand each error to a caller callback. No function keeps state between calls.
 */
@file:JvmName("ResultApKt")

package com.dalnelia.tran.newcontacts.base_fp

import com.dalnelia.tran.newcontacts.http.GeneralOutput
// The list plus in Composition.kt returns a nullable list; this file uses the standard one.
import kotlin.collections.plus

/**
 * A success is returned as is, because its Nothing error type already fits ResultAp<T, R>.
 */
fun <T, E, R> ResultAp<T, E>.errorWay(
    fn: (E) -> R
): ResultAp<T, R> = when (this) {
    is MySuccess -> this
    is MyError -> MyError(fn(this.error))
}
/**
 * fn runs only on success, and its result is returned directly, so a chain of and calls stops at
 * the first MyError.
 */
fun <T, E, R> ResultAp<T, E>.and(
    fn: (T) -> ResultAp<R, E>
): ResultAp<R, E> = when (this) {
    is MySuccess -> fn(this.value)
    is MyError -> this
}
fun <T, E, R> ResultAp<T, E>.successWay(fn: (T) -> R): ResultAp<R, E> = when (this) {
    is MySuccess -> MySuccess(fn(this.value))
    is MyError -> this
}
/**
 * When fn is an error, its error is returned even if this is also an error, so fn's error takes
 * precedence over this one.
 */
fun <E, T, R> ResultAp<T, E>.ap(
    fn: ResultAp<(T) -> R, E>
): ResultAp<R, E> = when (fn) {
    is MySuccess -> this.successWay(fn.value)
    is MyError -> when (this) {
        is MySuccess -> MyError(fn.error)
        is MyError -> MyError(fn.error)
    }
}
/**
 * Each success expands into fn's list of results and each error is copied over once, in input
 * order. For example, [Success(a), Error(x)] gives fn(a)'s items followed by Error(x).
 */
fun <T, E, D> List<ResultAp<T, E>>.flatListToList(fn: (T) -> List<ResultAp<D, E>>): List<ResultAp<D, E>> = this.fold(listOf()) { accList, a ->
    when (a) {
        is MySuccess -> {
            accList + fn(a.value)
        }
        is MyError -> {
            accList + ResultAp.error(
                a.error
            )
        }
    }
}
fun <T, D> (T).transform(fn: (T) -> D): D = fn(this)
/**
 * This list's items come first, wrapped as Left, then other's items as Right, in order. For
 * example, [1, 2] with ["a"] gives Left(1), Left(2), Right("a").
 */
infix fun <A, B> List<A>.concatWithOtherList(other: List<B>): List<Either<A, B>> = other.fold(
    this.map {
        Either.left<A, B>(
            it
        )
    }
) { acc, v ->
    acc + Either.right<A, B>(
        v
    )
}
fun <A, B> List<Either<A, B>>.getLeftList(): List<A> = this.filterIsInstance<Left<A>>().map {it.left}
fun <A, B> List<Either<A, B>>.getRightList(): List<B> = this.filterIsInstance<Right<B>>().map {it.right}
/**
 * Returns the client of the first EClient entry, or null if there is none; any later EClient
 * entries are ignored.
 */
fun <A, B> List<Either2<A, B>>.getClients(): B? = this.filterIsInstance<EClient<B>>().map {it.client}.run {
    if (this.isEmpty()) null
    else this.first()
}
fun <A, B> List<Either2<A, B>>.getServers(): A? = this.filterIsInstance<EServer<A>>().map {it.server}.run {
    if (this.isEmpty()) null
    else this.first()
}
/**
 * Any error makes the whole result the first error in list order. Otherwise every value is mapped
 * with fn into a single MySuccess list, so an empty list yields MySuccess of an empty list.
 */
fun <T, D, E> List<ResultAp<T, E>>.convertListResultToServerSyncObjectResult(
    fn: (T) -> D
): ResultAp<List<D>, E> = this.find {
    it is MyError
}?.let {
    MyError((it as MyError).error)
} ?: run {
    this.filterIsInstance<MySuccess<T>>().map { it.value.transform(fn) }.run {
        MySuccess(this)
    }
}
fun <A> List<GeneralOutput.VCardOutput>.add(a: List<A>) = this + a

/**
 * This list's error is checked first, then list's error; two lists are concatenated only when both
 * are successes.
 */
infix fun <T, E> ResultAp<List<T>, E>.concatList(
    list: ResultAp<List<T>, E>
): ResultAp<List<T>, E> = when (this) {
    is MyError -> MyError(this.error)
    is MySuccess -> when (list) {
        is MySuccess -> MySuccess(this.value + list.value)
        is MyError -> MyError(list.error)
    }
}
fun <S, C> SyncObject<S, C>.getServerData(): S? = when(this) {
    is ServerSyncObject -> this.s
    else -> null
}
fun <S, C> SyncObject<S, C>.getClientData(): C? = when(this) {
    is ClientSyncObject -> this.c
    else -> null
}
infix fun <A, B> ResultAp<A, Exception>.isSameAs(other: ResultAp<B, Exception>): Boolean = when (this) {
    is MySuccess -> this.hashCode() == other.hashCode()
    is MyError -> this.javaClass == other.javaClass
}
@JvmName("isSameAsOf")
fun <A, B> isSameAs(result: ResultAp<A, Exception>, other: ResultAp<B, Exception>) = result.isSameAs(other)
/**
 * Success values are kept in order; each error is passed to errFn when it is reached and then
 * dropped from the output.
 */
fun <A> List<ResultAp<A, Exception>>.flatTheList(errFn: (Exception) -> Unit): List<A> = this.fold(listOf()) { acc , v ->
    when (v) {
        is MySuccess -> acc + v.value
        is MyError -> {
            errFn(v.error)
            acc
        }
    }
}
/**
 * Discards the error: a success gives its value and any error gives null.
 */
fun<A> ResultAp<A, Exception>.lift(): A? = when (this) {
    is MySuccess -> this.value
    is MyError -> null
}
@JvmName("liftOf")
fun<A> lift(result: ResultAp<A, Exception>) = result.lift()
fun<A> ResultAp<A, Exception>.lift2(errFn: (Exception) -> Unit): A? = when (this) {
    is MySuccess -> this.value
    is MyError -> {
        errFn(this.error)
        null
    }
}
fun<A> ResultAp<A, Exception>.liftError(): Exception? = when (this) {
    is MySuccess -> null
    is MyError -> this.error
}
/**
 * On success, other's entries are merged into the map, and other's value wins on a duplicate key;
 * an error passes through unchanged.
 */
infix fun ResultAp<Map<String, String>, Exception>.addMore(other: Map<String, String>): ResultAp<Map<String, String>, Exception> = when (this) {
    is MySuccess -> MySuccess(this.value + other)
    is MyError -> this
}
/**
 * Unlike flatTheList, an empty input gives null; a non-empty list that holds only errors gives an
 * empty list after errFn has run for each error.
 */
fun <A> liftList(list: List<ResultAp<A, Exception>>, errFn: (Exception) -> Unit): List<A>? = if (list.isEmpty()) {
    null
} else {
    list.fold(listOf<A>()) { acc, v ->
        when (v) {
            is MySuccess -> acc + v.value
            is MyError -> {
                errFn(v.error)
                acc
            }
        }
    }
}
/**
 * Splits the results into values and errors, each kept in input order; the result is null only for
 * an empty list.
 */
fun <A> List<ResultAp<A, Exception>>.detachList(): Pair<List<A>, List<Exception>>? = if (this.isEmpty()) {
    null
} else {
    this.fold(listOf<A>() to listOf<Exception>()) { acc, v ->
        when (v) {
            is MySuccess -> acc.first + v.value to acc.second
            is MyError -> acc.first to acc.second + v.error
        }
    }
}
/**
 * Returns null on error; on success, item's entries overwrite equal keys in the map.
 */
fun <A> optionPlus(result: ResultAp<Map<A, A>, Exception>, item: Map<A, A>): Map<A, A>? = when (result) {
    is MySuccess -> result.value + item
    is MyError -> null
}
