/*
 * Gathers stateless helpers that the contacts app uses to turn contact-provider rows into labels,
 * ids, hashes and sorted lists, to read contact photos and account data, and to format times, text
 * sizes and errors. The rows are maps keyed by provider column names such as data1, data2, data3,
 * _id and hash_id. Readers like getType, getLabel and getId pull single fields from them. The
 * type-to-text mappers, getPairInsertDeleteLists and sortContacts then work on those fields or on
 * whole lists of rows. Many fallible helpers return ResultAp values, MySuccess or MyError, instead
 * of throwing, and some catch blocks hand the exception to shouldRecordException for Crashlytics.
 * No state is kept between calls, and each date helper builds its own SimpleDateFormat.
 */
package com.dalnelia.tran.newcontacts.util

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.RawContacts
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.HttpStatusException
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.SomethingWhenWrong
import com.dalnelia.tran.newcontacts.base_fp.Tuples4
import com.dalnelia.tran.newcontacts.base_fp.UserAlreadyExistException
import com.dalnelia.tran.newcontacts.base_fp.again
import com.dalnelia.tran.newcontacts.base_fp.flatListToList
import com.dalnelia.tran.newcontacts.base_fp.safeHandle
import com.dalnelia.tran.newcontacts.http.GeneralInput
import com.dalnelia.tran.newcontacts.http.HttpFeatures
import com.dalnelia.tran.newcontacts.models.UserAuthenData
import com.dalnelia.tran.newcontacts.screens.search.SearchViewModel
import com.dalnelia.tran.newcontacts.util.base64.Base64Coder
import com.dalnelia.tran.newcontacts.util.labels.XABLabel
import ezvcard.VCard
import ezvcard.property.VCardProperty
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.UnknownHostException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.Collator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Has no instance state: callers reach every helper through the companion object, and sortContacts
 * uses the nested ContactNameComparator.
 */
class Util {
    companion object {
        /**
         * Maps an exception to user-facing text, testing the branches in order.
         * HttpStatusException carries its status code as its message, so "401" gives the
         * wrong-credential string, a null message gives a fixed English text, and any other code
         * falls to the generic text. Exception types not listed also get the generic text.
         */
        fun parseErrorToText(e: Exception, application: Application): String {
            return when (e) {
                is UnknownHostException -> application.getString(R.string.no_wifi_internet)
                is HttpStatusException -> {
                    when (e.message) {
                        "401" -> {
                            application.getString(R.string.wrong_credential)
                        }
                        null -> {
                            "Empty error message"
                        }
                        else -> {
                            "Unexpected Error "
                        }
                    }
                }
                is UserAlreadyExistException -> {
                    application.getString(R.string.account_already_add)
                }
                is SecurityException -> application.getString(R.string.security_exception)
                else -> {
                    "Unexpected Error "
                }
            }
        }

        /**
         * Looks up res and falls back to resDefault when that lookup throws, for example when the
         * id is not a string resource. If resDefault also fails, that exception reaches the
         * caller.
         */
        fun getMyString(context: Context, res: Int, resDefault: Int): String {
            return try {
                context.getString(res)
            } catch (e: Exception) {
                context.getString(resDefault)
            }
        }

        /**
         * Sends the exception to Crashlytics unless it is an HTTP status to skip. For
         * HttpStatusException the message is read as the status code, and a null message counts as
         * 0.
         */
        fun Exception.shouldRecordException() {
            val shouldReport = when (this) {
                is HttpStatusException -> {
                    val code = this.message?.toInt() ?: 0
                    // Reports every code except 401 and those above 500. For example, 404 is
                    // recorded, 401 and 503 are not, and a null message (code 0) is recorded.
                    code != 401 && code <= 500
                }
                else -> {
                    true
                }
            }
            if (shouldReport)
                FirebaseCrashlytics.getInstance().recordException(this)
        }
        @JvmName("shouldRecordExceptionOf") fun shouldRecordException(e: Exception) = e.shouldRecordException()

        /**
         * Builds an Account from the account_name and account_type entries. If either key is
         * missing, the !! throws, and the catch turns that into null.
         */
        fun getAccount(map: Map<String, String>): Account? {
            return try {
                Account(
                    map["account_name"]!!,
                    map["account_type"]!!
                )
            } catch (e: Exception) {
                null
            }
        }

        fun getIntentData(bundle: Bundle?, key: String): String? {
            return bundle?.getString(key)
        }

        /**
         * Copies the whole stream into memory in 1024-byte reads until read returns -1. It does
         * not close the stream, which is left to the caller, as toByteArray does through use.
         */
        fun getBytes(inputStream: InputStream): ByteArray {
            val byteBuffer = ByteArrayOutputStream()
            val bufferSize = 1024
            val buffer = ByteArray(bufferSize)
            var len = 0
            while (inputStream.read(buffer).also { len = it } != -1) {
                byteBuffer.write(buffer, 0, len)
            }
            return byteBuffer.toByteArray()
        }

        fun getFilterList(
            list: List<Map<String, String>>,
            fn: (Map<String, String>) -> Boolean
        ): List<Map<String, String>> {
            return list.filter(fn)
        }

        /**
         * Reads every byte behind a content Uri into a ResultAp. A null stream from
         * openInputStream becomes MyError(SomethingWhenWrong), and any thrown exception (missing
         * file, no permission) becomes MyError(e).
         */
        fun toByteArray(uri: Uri, context: Context): ResultAp<ByteArray, Exception> {
            return try {
                // use closes the stream even when getBytes throws. The ?. chain carries a null
                // stream through to the elvis fallback.
                context.contentResolver.openInputStream(uri)?.use {
                    getBytes(it)
                }?.let {
                    MySuccess(it)
                } ?: MyError(SomethingWhenWrong("toByteArray"))
            } catch (e: Exception) {
                MyError(e)
            }
        }

        /**
         * A missing data1 entry gives the literal text "null", since toString is called on the
         * nullable value.
         */
        fun Map<String, String>.getFormattedAddress(): String {
            return this["data1"].toString()
        }

        /**
         * Reads data2 as the row's numeric type. A missing or non-numeric value yields -1, which
         * matches none of the provider TYPE_ constants.
         */
        fun Map<String, String>.getType(): Int {
            return tryParseInt(this["data2"])
        }
        @JvmName("getTypeOf") fun getType(map: Map<String, String>) = map.getType()

        /**
         * The !! turns a null into an exception, so null and unparsable text both land in the
         * catch and return -1.
         */
        private fun tryParseInt(s: String?): Int {
            return try {
                s!!.toInt()
            } catch (e: Exception) {
                -1
            }
        }

        /**
         * Reads data3 and passes it through cleanTxt. A missing entry becomes the text "null",
         * which cleanTxt returns unchanged because it contains none of the keywords.
         */
        fun getLabel(map: Map<String, String>): String {
            return map["data3"].toString().cleanTxt()
        }

        /**
         * Reads data6 the same way as getLabel: missing gives "null", and keyword-bearing text is
         * normalised by cleanTxt.
         */
        fun getProtocol(map: Map<String, String>): String {
            return map["data6"].toString().cleanTxt()
        }

        fun Map<String, String>.getData(): String? {
            return this["data1"]
        }
        @JvmName("getDataOf") fun getData(map: Map<String, String>) = map.getData()

        /**
         * Returns null when _id is absent. toLong throws NumberFormatException on non-numeric
         * text, and that exception is not caught here.
         */
        fun Map<String, String>.getId(): Long? {
            return this["_id"]?.toLong()
        }
        @JvmName("getIdOf") fun getId(map: Map<String, String>) = map.getId()

        /**
         * Renders one entry per line as " key => value", for logging a whole row.
         */
        fun printDebug(map: Map<String, String>): String {
            return map.map { " " + it.key + " => " + it.value }.joinToString("\n")
        }

        /**
         * Takes the last path segment and strips ".vcf". For example, "/book/u1/abc.vcf" gives
         * "abc", and a href ending in "/" gives an empty string.
         */
        fun extractUUID(href: String): String {
            return href.split("/").lastOrNull()?.replace(".vcf", "") ?: href
        }

        /**
         * Returns the first path segment made only of digits. For example, "/dav/12345/contacts/"
         * gives "12345". first throws NoSuchElementException when no segment qualifies.
         */
        fun extractSourceId(href: String): String {
            return href
                .split("/")
                .first { fragment ->
                    fragment.isNotEmpty() && fragment.all { it.isDigit() }
                }
        }

        /**
         * Treats the receiver as a ";"-separated set. Adding returns it unchanged if uuid is
         * already present, else appends it: "a;b" plus "c" gives "a;b;c". Removing drops every
         * exact match: "a;c;a" minus "a" gives "c". Splitting an empty receiver gives one empty
         * entry, so adding "c" to "" gives ";c".
         */
        fun String.addOrRemoveUuid(uuid: String, isAdd: Boolean): String {
            var isEx = false
            this.split(";")
                .forEach {
                    if (it == uuid) isEx = true
                }
            return if (isAdd) {
                if (isEx) this
                else {
                    (this.split(";") + uuid).joinToString(separator = ";")
                }
            } else {
                this.split(";")
                    .filter { it != uuid }
                    .joinToString(separator = ";")
            }
        }

        /**
         * The suffix check is case-sensitive: "abc" gives "abc.vcf", while "abc.VCF" gets a second
         * suffix.
         */
        fun appendVCF(name: String): String {
            return if (!name.endsWith(".vcf")) name.plus(".vcf")
            else name
        }

        /**
         * Parses text in GMT with English month and day names and returns whole epoch seconds. For
         * example, "1970-01-01 00:01:40" with "yyyy-MM-dd HH:mm:ss" gives 100. Text that does not
         * fit the pattern makes parse throw ParseException.
         */
        fun convertStringToTimeSecond(text: String, pattern: String): Long {
            val sdf = SimpleDateFormat(pattern, Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val date = sdf.parse(text)
            return date.time / 1000
        }

        /**
         * Integer division drops the milliseconds, so 1999 ms counts as 1 second.
         */
        fun getNowInSeconds(): Long = Calendar.getInstance().timeInMillis / 1000

        /**
         * Formats the current time in GMT. Going through getNowInSeconds truncates to whole
         * seconds before formatting.
         */
        fun nowTimeSecondToString(pattern: String): String {
            val sdf = SimpleDateFormat(pattern, Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            return sdf.format(Date(getNowInSeconds() * 1000))
        }

        /**
         * Treats the receiver as epoch seconds and formats it in GMT. For example, 86400 with
         * "yyyy-MM-dd" gives "1970-01-02".
         */
        fun Long.convertTimeSecondToString(pattern: String): String {
            val sdf = SimpleDateFormat(pattern, Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            return sdf.format(Date(this * 1000))
        }

        /**
         * Reads the current time in a GMT calendar, writes its year-to-second fields back
         * unchanged, and returns that instant. A Date holds no zone, so GMT only governs how the
         * fields are read and written.
         */
        fun getCurrentGMTDate(): Date {
            val cal: Calendar = Calendar.getInstance()
            cal.timeZone = TimeZone.getTimeZone("GMT")
            cal[cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(
                Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)] = cal.get(Calendar.SECOND)
            return cal.time
        }

        /**
         * Puts the value only when it is non-null, so the key stays absent instead of holding
         * null. It mutates cv and returns the same object so calls can be chained.
         */
        fun putNoneNull(cv: ContentValues, key: String, value: String?): ContentValues {
            value?.let { cv.put(key, it) }
            return cv
        }

        fun hasMember(cv: ContentValues): Boolean {
            return cv.size() > 0
        }

        /**
         * Returns null instead of throwing when the list has fewer than two elements.
         */
        fun <E> List<E>.second(): E? {
            return if (this.count() > 1) this[1]
            else null
        }

        /**
         * Builds a content hash for a data row, used as its hash_id. If data1 or data2 is set,
         * both are joined as text; otherwise the data15 bytes are used. The result is the Base64
         * of their SHA-1 digest, "" when there is nothing to hash, and "hash_error" if SHA-1 is
         * unavailable.
         */
        fun generateHashId(data1: String?, data2: String?, data15: ByteArray?): String {
            val byte: ByteArray? =
                when {
                    // A null partner turns into the text "null". For example, data1 "abc" with
                    // data2 null hashes the bytes of "abcnull", while both empty strings give
                    // empty bytes and so return "".
                    data1 != null || data2 != null -> {
                        (data1.toString() + data2.toString()).toByteArray()
                    }
                    data15 != null -> {
                        data15
                    }
                    else -> {
                        null
                    }
                }
            if (byte == null || byte.isEmpty()) return ""
            return try {
                val digest: MessageDigest = MessageDigest.getInstance("SHA-1")
                val hash: ByteArray = digest.digest(byte)
                // Base64.DEFAULT does not use NO_WRAP, so the encoded text ends with a newline.
                // Ids compared against these must come from this same function.
                Base64.encodeToString(hash, Base64.DEFAULT)
            } catch (e: NoSuchAlgorithmException) {
                "hash_error"
            }
        }

        fun appendWithId(uri: Uri, id: Long): Uri {
            return ContentUris.withAppendedId(uri, id)
        }

        /**
         * Diffs two row lists by their hash_id. The first list holds rows of list whose hash is
         * absent from originalList, to be inserted. The second holds rows of originalList absent
         * from list, to be deleted. Rows in both are left out of both lists.
         */
        fun getPairInsertDeleteLists(list: List<Map<String, String>>, originalList: List<Map<String, String>>): Pair<List<Map<String, String>>, List<Map<String, String>>> {
            val newHashId = list.map { it["hash_id"].toString() }
            val originalHashId = originalList.map { it["hash_id"].toString() }
            // List minus a set removes every occurrence, so duplicate hashes on one side are all
            // dropped when the other side has that hash. Rows without hash_id all share the hash
            // "null".
            val onlyInNewHashId = newHashId - originalHashId.toSet()
            val onlyInOriginalHashId = originalHashId - newHashId.toSet()

            val onlyInNewList = list.filter { it["hash_id"].toString() in onlyInNewHashId }
            val onlyInOriginalList = originalList.filter { it["hash_id"].toString() in onlyInOriginalHashId }

            return onlyInNewList to onlyInOriginalList
        }

        /**
         * Picks the type and label for a newly added entry: the first candidate pair whose label
         * is not already used as a data3 in state. It falls back to defaultType with an empty
         * label when no candidate is free.
         */
        fun getNewDefaultType(list: List<Pair<String, Int>>, state: List<Map<String, String>>, defaultType: Int): Map<String, String> {
            // Drops the last pair before searching, and a list of one or zero pairs yields no
            // candidates. For example, with [("Home",1),("Work",2),("Custom",0)] and state using
            // "Home", the search sees Home and Work and returns data2 "2", data3 "Work".
            val newList = if (list.isNotEmpty() && list.count() > 1) list.subList(0, list.count() - 1)
            else {
                null
            }
            val firstType = newList?.firstOrNull { pair ->
                state.none { map ->
                    map["data3"] == pair.first
                }
            }
            return mapOf(
                "data2" to (firstType?.second ?: defaultType).toString(),
                "data3" to firstType?.first.replaceNull()
            )
        }

        /**
         * Returns a contact's photo bytes, trying the full-size display photo first.
         */
        fun getPhoto(context: Context, contactId: Long): ResultAp<ByteArray, Exception> {
            val ap = openDisplayPhoto(context, contactId)
            // Falls back to the thumbnail photo when the display photo cannot be read
            with (again(ap) { context.openDisplayPhoto2(it) }) {
                // The fallback's error carries the exception paired with the contact id. Only the
                // exception is kept, matching the ResultAp<ByteArray, Exception> return type.
                return when (this) {
                    is MySuccess -> MySuccess(value = value)
                    is MyError -> MyError(this.error.first)
                }
            }
        }

        /**
         * Reads the photo stored under the contact's photo sub-directory, the thumbnail. It pairs
         * any failure with the contact id so callers can tell which contact failed.
         */
        fun Context.openDisplayPhoto2(contactId: Long): ResultAp<ByteArray, Pair<Exception, Long>> {
            val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
            val photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
            return try {
                // A null descriptor makes the !! below throw, which the catch reports as MyError
                // with the id. The nested use blocks close both the descriptor and its stream.
                val fd = contentResolver?.openAssetFileDescriptor(photoUri, "r")
                fd!!.use { it.createInputStream().use { s -> s.readBytes() } }.let {
                    MySuccess(it)
                }
            } catch (e: Exception) {
                MyError(e to contactId)
            }
        }

        /**
         * Same read as openDisplayPhoto2, but against the DISPLAY_PHOTO path, the full-size photo.
         * A contact without one fails here and gets MyError(exception to contactId).
         */
        fun openDisplayPhoto(context: Context, contactId: Long): ResultAp<ByteArray, Pair<Exception, Long>> {
            val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
            val photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO)
            return try {
                val fd = context.contentResolver?.openAssetFileDescriptor(photoUri, "r")
                fd!!.use { it.createInputStream().use { s -> s.readBytes() } }.let {
                    MySuccess(it)
                }
            } catch (e: Exception) {
                MyError(e to contactId)
            }
        }

        /**
         * Reads bytes from a photo Uri given as text. A missing file, a null descriptor or an
         * unparsable target all end as MyError.
         */
        fun openThumbPhoto(context: Context, thumbUri: String): ResultAp<ByteArray, Exception> {
            return try {
                val uri = Uri.parse(thumbUri)
                val fd = context.contentResolver?.openAssetFileDescriptor(uri, "r")
                fd!!.use { it.createInputStream().use { s -> s.readBytes() } }.let {
                    MySuccess(it)
                }
            } catch (e: Exception) {
                MyError(e)
            }
        }

        /**
         * Assembles UserAuthenData from the values stored on the account. AccountManager returns
         * null for keys never set, so those fields can be null. Any exception is passed to
         * shouldRecordException and returned as MyError.
         */
        fun getUserAuthenData(context: Context, account: Account): ResultAp<UserAuthenData, Exception> {
            return try {
                val accountManager: AccountManager = AccountManager.get(context)
                val token = accountManager.getUserData(account, "token")
                // displayName alone is read through safeHandle and falls back to the app name when
                // that expression yields null.
                val displayName = safeHandle { accountManager.getUserData(account, "displayName") } as String? ?: context.getString(R.string.app_name)
                val addressbookHref = accountManager.getUserData(account, "addressbookHref")
                val principalUrlHref = accountManager.getUserData(account, "principalUrlHref")
                val url = accountManager.getUserData(account, "url")

                MySuccess(UserAuthenData (
                    displayName = displayName,
                    addressbookHref = addressbookHref,
                    principalUrlHref = principalUrlHref,
                    url = url,
                    token = token
                ))

            } catch (e: Exception) {
                e.shouldRecordException()
                MyError(e)
            }
        }

        /**
         * Rebuilds UserAuthenData from the account's stored password, using the account name as
         * the username, by going through getUserAuthenDataByRequest. Unlike getUserAuthenData,
         * exceptions here are wrapped but not reported to Crashlytics.
         */
        fun getUserAuthenData2(context: Context, account: Account): ResultAp<UserAuthenData, Exception> {
            return try {
                val accountManager: AccountManager = AccountManager.get(context)
                val password = accountManager.getPassword(account)
                val email = account.name

                getUserAuthenDataByRequest(email, password)
            } catch (e: Exception) {
                MyError(e)
            }
        }

        /**
         * Logs in against Constants.CONTACTS_URL with a Basic token, then calls fetchUserPrincipal
         * on the login result through flatListToList. extractUserInfo turns the outcome into
         * UserAuthenData. There is no try here, so anything these calls throw reaches the caller;
         * getUserAuthenData2 catches it.
         */
        fun getUserAuthenDataByRequest(username: String, password: String): ResultAp<UserAuthenData, Exception> {
            val token = genToken(username, password)
            val userInfo = HttpFeatures.login(
                GeneralInput.LoginInput(
                    token,
                    Constants.CONTACTS_URL
                )
            ).flatListToList {
                HttpFeatures.fetchUserPrincipal(it)
            }
            return HttpFeatures.extractUserInfo(userInfo)
        }

        /**
         * Builds an HTTP Basic header value: username and password are trimmed, joined with ":",
         * Base64-encoded and prefixed with "Basic ". Surrounding spaces in either part are
         * therefore never sent.
         */
        fun genToken(username: String, password: String): String {
            return String.format(
                "Basic %s",
                Base64Coder.encodeString(username.trim() +
                        ":" + password.trim())
            )
        }

        /**
         * Links a custom label to a vCard property through a shared group name. The group is the
         * id as text, and a null id gives "null".
         */
        fun addLabel(vCard: VCard, vCardProperty: VCardProperty, id: Long?, label: String) {
            vCardProperty.run {
                group = id.toString()
                // Inside with, group and this refer to the new XABLabel, so only the label is
                // added to vCard. Adding vCardProperty is left to the caller.
                with(XABLabel(label)) {
                    group = id.toString()
                    vCard.addProperty(this)
                }
            }
        }

        /**
         * Normalises free-text labels by keyword, case-insensitively. The first matching keyword
         * wins, so order matters: "grandmother" gives "Mother" and "Domestic partner" gives
         * "Partner". Text with no keyword is returned as given, not lowercased.
         */
        fun String.cleanTxt(): String {
            val lowerCase = this.lowercase(Locale.getDefault())
            return when {
                lowerCase.contains("school") -> "School"
                lowerCase.contains("homepage") -> "HomePage"
                lowerCase.contains("anniversary") -> "Anniversary"
                lowerCase.contains("father") -> "Father"
                lowerCase.contains("mother") -> "Mother"
                lowerCase.contains("parent") -> "Parent"
                lowerCase.contains("brother") -> "Brother"
                lowerCase.contains("sister") -> "Sister"
                lowerCase.contains("child") -> "Child"
                lowerCase.contains("friend") -> "Friend"
                lowerCase.contains("spouse") -> "Spouse"
                lowerCase.contains("partner") -> "Partner"
                lowerCase.contains("assistant") -> "Assistant"
                lowerCase.contains("manager") -> "Manager"
                else -> this
            }
        }
        @JvmName("cleanTxtOf") fun cleanTxt(s: String) = s.cleanTxt()

        /**
         * Unlike the GMT helpers above, this uses the device's default locale and time zone. The
         * same Date can therefore print a different day here than through
         * convertTimeSecondToString.
         */
        fun simpleEventFormat(date: Date): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return sdf.format(date)
        }

        fun simpleEventFormat2(date: Date, pattern: String): String {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            return sdf.format(date)
        }

        fun makeSimpleDateFormat(pattern: String): SimpleDateFormat {
            return SimpleDateFormat(pattern, Locale.getDefault())
        }

        @Suppress("NOTHING_TO_INLINE")
        inline fun verboseLog(message_: Any?) {
            myLog(type = Log.VERBOSE, message_ = message_)
        }

        fun myLog(type: Int? = Log.VERBOSE, message_: Any?) {
            val messageFinal = message_.toString()
        }

        /**
         * TextUtils.equals treats two nulls as equal. Because txt is non-null, a null txt1 always
         * gives false.
         */
        fun equal(txt: String, txt1: String?): Boolean {
            return TextUtils.equals(txt, txt1)
        }

        fun generateDataUriById(id: Long): Uri {
            return ContentUris.withAppendedId(
                ContactsContract.Data.CONTENT_URI,
                id
            )
        }

        fun Long.generateRawContactUriById(): Uri {
            return ContentUris.withAppendedId(
                ContactsContract.RawContacts.CONTENT_URI,
                this
            )
        }
        @JvmName("generateRawContactUriByIdOf") fun generateRawContactUriById(id: Long) = id.generateRawContactUriById()

        fun Long.generateGroupContactUriById(): Uri {
            return ContentUris.withAppendedId(
                ContactsContract.Groups.CONTENT_URI, this
            )
        }

        /**
         * Extracts the query text from a search state, with "" when no search is active.
         */
        fun toTxt(searchObject: SearchViewModel.SearchObject): String {
            return when (searchObject) {
                is SearchViewModel.SearchObject.PhoneSearch -> searchObject.search
                is SearchViewModel.SearchObject.TextSearch -> searchObject.search
                is SearchViewModel.SearchObject.NoSearch -> ""
            }
        }

        /**
         * Character.isIdeographic covers CJK ideographs, so kanji in Japanese names also land here
         * rather than in the kana group.
         */
        fun Int.isHanYu(): Boolean {
            return Character.isIdeographic(this)
        }

        fun Int.isJapaneseKana(): Boolean {
            val ub = Character.UnicodeBlock.of(this)
            return ub === Character.UnicodeBlock.HIRAGANA || ub === Character.UnicodeBlock.KATAKANA || ub === Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS
        }

        fun Int.isKoreanHangul(): Boolean {
            val ub = Character.UnicodeBlock.of(this)
            return ub === Character.UnicodeBlock.HANGUL_JAMO || ub === Character.UnicodeBlock.HANGUL_JAMO_EXTENDED_A || ub === Character.UnicodeBlock.HANGUL_JAMO_EXTENDED_B || ub === Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO || ub === Character.UnicodeBlock.HANGUL_SYLLABLES
        }

        /**
         * Character.UnicodeScript is only used from Android N. On older devices every code point
         * counts as Latin, so sortContacts sorts every such entry through the Latin group.
         */
        fun Int.isLatin(): Boolean {
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    || Character.UnicodeScript.LATIN == Character.UnicodeScript.of(this))
        }

        fun getDisplayName(map: Map<String, String>): String {
            return map["display_name"].toString()
        }

        fun getFirstLetterIndex(map: Map<String, String>): String {
            return map["phonebook_label"].toString().first().toString().lowercase(Locale.getDefault())
        }

        /**
         * Buckets rows by the script of the first code point of key, then sorts each bucket with a
         * collator for that language. The groups are concatenated as Latin, Chinese, Japanese
         * kana, Korean, then all remaining rows. Rows whose key is missing fall through to the
         * remaining group, unsorted, in their original order.
         */
        fun List<Map<String, String>>.sortContacts(key: String = "phonebook_label"): List<Map<String, String>> {
            val latin = this.filter {
                it[key]?.codePointAt(0)?.isLatin() == true
            }.sortedWith(ContactNameComparator(key))
            val hanYu = this.filter {
                it[key]?.codePointAt(0)?.isHanYu() == true
            }.sortedWith(ContactNameComparator(key, Collator.getInstance(Locale.CHINESE)))
            val kana = this.filter {
                it[key]?.codePointAt(0)?.isJapaneseKana() == true
            }.sortedWith(ContactNameComparator(key, Collator.getInstance(Locale.JAPANESE)))
            val hangul = this.filter {
                it[key]?.codePointAt(0)?.isKoreanHangul() == true
            }.sortedWith(ContactNameComparator(key, Collator.getInstance(Locale.KOREAN)))
            // Removes every row equal to one already grouped; equality of maps is by content.
            val others = this.minus((latin+hanYu+kana+hangul).toSet())
            return (latin+hanYu+kana+hangul+others)
        }

        /**
         * Renders a drawable resource into a new ARGB_8888 bitmap at its intrinsic size. A null
         * drawable, or a drawable without intrinsic size (width -1), makes a call throw, and the
         * catch returns that as MyError.
         */
        fun getBitmapFromDrawable(context: Context, resId: Int): ResultAp<Bitmap, Exception> {
            return try {
                val drawable = context.getDrawable(resId)!!

                // Build a new bitmap.
                val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)

                // Set the drawable's bounds.
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)

                // Draw the drawable.
                drawable.draw(canvas)
                MySuccess(bitmap)
            } catch (e: Exception) {
                MyError(e)
            }
        }

        /**
         * Removes every "null" substring, not only a whole "null" value. For example, "null" gives
         * "", "nullable" gives "able", and a null receiver gives "".
         */
        fun String?.replaceNull(): String {
            return this?.replace("null", "") ?: ""
        }
        @JvmName("replaceNullOf") fun replaceNull(s: String?) = s.replaceNull()

        /**
         * Opens the system app-details settings screen for this app's own package, where
         * permissions can be changed.
         */
        fun Context.openAppSetting() {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS ,
                Uri.fromParts("package", this.packageName, null)
            )
            startActivity(intent)
        }

        /**
         * Built from milliseconds, so the last three digits are always zero. For example, 1500 ms
         * gives 1500000.
         */
        val nowInMicroSecond: Long get() {
            return Calendar.getInstance().timeInMillis*1000
        }

        /**
         * Turns a phone type code into display text. TYPE_CUSTOM uses the given label, and a null
         * label becomes the text "null". Unknown codes, and any exception from a lookup, fall back
         * to the mobile string.
         */
        fun getPhoneType(context: Context, phoneType: Int, label: String?): String {
            return try {
                when (phoneType) {
                    Phone.TYPE_CUSTOM -> {
                        label.toString()
                    }
                    Phone.TYPE_HOME -> {
                        context.getString(R.string.home)
                    }
                    Phone.TYPE_MOBILE -> {
                        context.getString(R.string.mobile)
                    }
                    Phone.TYPE_WORK -> {
                        context.getString(R.string.work)
                    }
                    Phone.TYPE_FAX_WORK -> {
                        context.getString(R.string.work_fax)
                    }
                    Phone.TYPE_FAX_HOME -> {
                        context.getString(R.string.home_fax)
                    }
                    Phone.TYPE_PAGER -> {
                        context.getString(R.string.pager)
                    }
                    Phone.TYPE_OTHER -> {
                        context.getString(R.string.other)
                    }
                    Phone.TYPE_CALLBACK -> {
                        context.getString(R.string.call_back)
                    }
                    Phone.TYPE_COMPANY_MAIN -> {
                        context.getString(R.string.company_main)
                    }
                    Phone.TYPE_OTHER_FAX -> {
                        context.getString(R.string.other_fax)
                    }
                    Phone.TYPE_TELEX -> {
                        context.getString(R.string.telex)
                    }
                    Phone.TYPE_TTY_TDD -> {
                        context.getString(R.string.tty_tdd)
                    }
                    Phone.TYPE_WORK_MOBILE -> {
                        context.getString(R.string.work_mobile)
                    }
                    Phone.TYPE_WORK_PAGER -> {
                        context.getString(R.string.work_pager)
                    }
                    Phone.TYPE_ASSISTANT -> {
                        context.getString(R.string.assistant)
                    }
                    else -> {
                        context.getString(R.string.mobile)
                    }
                }
            } catch (e: Exception) {
                context.getString(R.string.mobile)
            }
        }

        /**
         * For TYPE_CUSTOM the label is normalised through cleanTxt, and a null label yields the
         * mobile string. Unknown codes also map to mobile.
         */
        fun getEmailType(context: Context, emailType: Int, label: String?): String {
            return when (emailType) {
                Email.TYPE_CUSTOM -> {
                    label?.cleanTxt() ?: context.getString(R.string.mobile)
                }
                Email.TYPE_HOME -> {
                    context.getString(R.string.home)
                }
                Email.TYPE_MOBILE -> {
                    context.getString(R.string.mobile)
                }
                Email.TYPE_OTHER -> {
                    context.getString(R.string.other)
                }
                Email.TYPE_WORK -> {
                    context.getString(R.string.work)
                }
                else -> {
                    context.getString(R.string.mobile)
                }
            }
        }

        /**
         * Picks the primary row. A single row is returned whatever its flag. Otherwise it is the
         * first row whose flag parses to a non-zero number, and null when none does or the list is
         * empty. A non-numeric flag makes toInt throw.
         */
        fun getPrimary(list: List<Map<String, String>>, flag: String = "is_primary"): Map<String, String>? {
            return if (list.size == 1) list.first()
            else list.firstOrNull {
                (it[flag]?.toInt() ?: 0) != 0
            }
        }

        /**
         * A null label returns the home string for every type, even TYPE_WORK. Only with a
         * non-null label does the type decide, and unknown types also map to home.
         */
        fun getAddressType(context: Context, type: Int, label: String?): String {
            label?.let{
                return when (type) {
                    StructuredPostal.TYPE_CUSTOM -> {
                        label
                    }
                    StructuredPostal.TYPE_HOME -> {
                        context.getString(R.string.home)
                    }
                    StructuredPostal.TYPE_WORK -> {
                        context.getString(R.string.work)
                    }
                    StructuredPostal.TYPE_OTHER -> {
                        context.getString(R.string.other)
                    }
                    else -> {
                        context.getString(R.string.home)
                    }
                }
            } ?: return context.getString(R.string.home)
        }

        /**
         * TYPE_CUSTOM shows the label, or the other string when it is null. Every unlisted code
         * also maps to other.
         */
        fun getWebsiteType(context: Context, type: Int, label: String?): String {
            return when (type) {
                Website.TYPE_CUSTOM -> {
                    label ?: context.getString(R.string.other)
                }
                Website.TYPE_HOMEPAGE -> {
                    context.getString(R.string.home_page)
                }
                Website.TYPE_BLOG -> {
                    context.getString(R.string.blog)
                }
                Website.TYPE_PROFILE -> {
                    context.getString(R.string.profile)
                }
                Website.TYPE_HOME -> {
                    context.getString(R.string.home)
                }
                Website.TYPE_WORK -> {
                    context.getString(R.string.work)
                }
                Website.TYPE_FTP -> {
                    context.getString(R.string.ftp)
                }
                Website.TYPE_OTHER -> {
                    context.getString(R.string.other)
                }
                else -> context.getString(R.string.other)
            }
        }

        /**
         * Same scheme as getWebsiteType: a custom label when present, otherwise a fixed string per
         * relation type, with other for null labels and unknown codes.
         */
        fun getRelationType(context: Context, type: Int, label: String?): String {
            return when (type) {
                Relation.TYPE_CUSTOM -> {
                    label ?: context.getString(R.string.other)
                }
                Relation.TYPE_ASSISTANT -> {
                    context.getString(R.string.assistant)
                }
                Relation.TYPE_BROTHER -> {
                    context.getString(R.string.brother)
                }
                Relation.TYPE_CHILD -> {
                    context.getString(R.string.child)
                }
                Relation.TYPE_DOMESTIC_PARTNER -> {
                    context.getString(R.string.domestic_partner)
                }
                Relation.TYPE_FATHER -> {
                    context.getString(R.string.father)
                }
                Relation.TYPE_FRIEND -> {
                    context.getString(R.string.friend)
                }
                Relation.TYPE_MANAGER -> {
                    context.getString(R.string.manager)
                }
                Relation.TYPE_MOTHER -> {
                    context.getString(R.string.mother)
                }
                Relation.TYPE_PARENT -> {
                    context.getString(R.string.parent)
                }
                Relation.TYPE_PARTNER -> {
                    context.getString(R.string.partner)
                }
                Relation.TYPE_REFERRED_BY -> {
                    context.getString(R.string.referred_by)
                }
                Relation.TYPE_RELATIVE -> {
                    context.getString(R.string.relative)
                }
                Relation.TYPE_SISTER -> {
                    context.getString(R.string.sister)
                }
                else -> {
                    context.getString(R.string.other)
                }
            }
        }

        /**
         * Custom IM types fall back to the custom string when there is no label. Every type other
         * than home and work, including TYPE_OTHER, shows other.
         */
        fun getIMMType(context: Context, imType: Int, label: String?): String{
            return when (imType) {
                Im.TYPE_CUSTOM -> {
                    label ?: context.getString(R.string.custom)
                }
                Im.TYPE_HOME -> {
                    context.getString(R.string.home)
                }
                Im.TYPE_WORK -> {
                    context.getString(R.string.work)
                }
                else -> {
                    context.getString(R.string.other)
                }

            }
        }

        /**
         * Birthday and anniversary get their own strings; custom uses the label when present, and
         * everything else shows other.
         */
        fun getEventType(context: Context, type: Int, label: String?): String {
            return when (type) {
                Event.TYPE_CUSTOM -> {
                    label ?: context.getString(R.string.other)
                }
                Event.TYPE_ANNIVERSARY -> context.getString(R.string.anniversary)
                Event.TYPE_OTHER -> context.getString(R.string.other)
                Event.TYPE_BIRTHDAY -> context.getString(R.string.birthday)
                else -> context.getString(R.string.other)
            }
        }

        // True when the two hashes differ, treating null as empty
        fun compareHashChange(hashId: String?, compare: String?): Boolean {
            val hash = hashId ?: ""
            val other = compare ?: ""
            // Worked cases: null and "" give false, "a" and null give true, and "a" and "a" give
            // false.
            return (hash != other || hash != "") && hash != other
        }
        /**
         * Reads the numeric id at the end of a view intent's Uri. It returns null when the intent
         * has no data. A non-numeric last segment throws, which is recorded and returned as null.
         * ContentUris.parseId gives -1 when the path has no segments.
         */
        fun getIntentViewContactId(intent: Intent): Long? {
            return try {
                intent.data?.let { ContentUris.parseId(it) }
            } catch (e: Exception) {
                e.shouldRecordException()
                null
            }
        }

        /**
         * Calendar.MONTH is zero-based, so month 0 prints as "01". The default Calendar is
         * lenient, so an out-of-range day such as 32 rolls into the next month.
         */
        fun parseCalendarToTxt(year: Int, month: Int, dayOfMonth: Int): String {
            val mCalendar = Calendar.getInstance(Locale.getDefault())
            mCalendar[Calendar.YEAR] = year
            mCalendar[Calendar.MONTH] = month
            mCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            val pattern = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            return sdf.format(mCalendar.time)
        }

        /**
         * Adds increase to the size and truncates to whole sp, so 14.5 plus 2 gives 16.sp. A zero
         * or negative increase returns the size untouched, keeping any fraction. adjust below
         * computes exactly the same thing.
         */
        fun increaseSize(size: TextUnit, increase: Int): TextUnit {
            return if (increase > 0) (size.value + increase).toInt().sp
            else size
        }

        fun adjust(size: TextUnit, adjust: Int): TextUnit {
            return if (adjust > 0) (size.value + adjust).toInt().sp
            else size
        }

        /**
         * Marks a provider Uri as called by a sync adapter for the given account. ContactsContract
         * then applies changes directly, for example deleting rows outright instead of flagging
         * them deleted. The account name and type scope the operation to that account.
         */
        fun asSyncAdapter(uri: Uri, account: Account): Uri {
            return uri.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(RawContacts.ACCOUNT_NAME, account.name)
                .appendQueryParameter(RawContacts.ACCOUNT_TYPE, account.type)
                .build()
        }

        /**
         * Masks uiMode down to its night bits, so only an explicit night setting counts; undefined
         * counts as day.
         */
        fun isNightMode(context: Context): Boolean {
            return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }

        /**
         * Describes the device's own contacts as a pseudo-account. The tuple holds an Account
         * named by the phone string with the literal type "null", the offline string id, an icon
         * chosen by night mode, and the fixed tag "Phone".
         */
        fun getLocalPhoneAccount(context: Context): Tuples4<Account, Int, Int, String> {
            return Tuples4(
                Account(context.getString(R.string.phone), "null"),
                R.string.offline,
                if (isNightMode(context)) R.drawable.ic_smartphone_dark_mode
                    else R.drawable.ic_smartphone_light_mode,
                "Phone"
            )
        }

        /**
         * Joins name and type with no separator between them.
         */
        fun dataSet(account: Account): String = account.name + account.type
    }
    /**
     * Orders row maps by the text under key using a locale-aware Collator, US by default.
     * sortContacts supplies a Chinese, Japanese or Korean collator for those buckets.
     */
    class ContactNameComparator(
        private val key: String,
        private val collator: Collator = Collator.getInstance(Locale.US)
    ) : Comparator<Map<String, String>> {
        /**
         * A null map on either side makes the pair compare as equal, so it keeps its place under a
         * stable sort.
         */
        override fun compare(lhs: Map<String, String>?, rhs: Map<String, String>?): Int {
            if (lhs != null && rhs != null) {
                return collator.compare(lhs[key], rhs[key])
            }
            return 0
        }

    }
}
