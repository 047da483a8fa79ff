/*
 * Drives one shared local CardDAV server for the sync tests. The first use of the object runs the
 * start script once. Tests then create users, seed or delete cards over HTTP, and read the stored
 * cards straight from the server's folder. The users file on disk holds each user's password:
 * setPassword rewrites it, and request reads it back for Basic auth.
 */
package com.dalnelia.tran.newcontacts.services

import com.dalnelia.tran.newcontacts.util.Constants
import java.io.File

/**
 * The local CardDAV server (Radicale, started by tools/radicale.sh) for the sync tests: each call of [newUser]
 * adds a user with one empty address book "contacts" and points the app's login URL at the server.
 */
object CardDavServer {
    /**
     * Both values can be set by system properties, and the same values go into the script's
     * environment, so the server and the tests agree on port and folder.
     */
    private val port = System.getProperty("radicale.port") ?: "5232"
    private val dir = File(System.getProperty("radicale.dir") ?: "/tmp/radicale-contacts")
    val url = "http://127.0.0.1:$port"

    init {
        val p = ProcessBuilder("bash", "tools/radicale.sh").inheritIO()
        p.environment()["RADICALE_PORT"] = port
        p.environment()["RADICALE_DIR"] = dir.path
        check(p.start().waitFor() == 0) { "radicale did not start" }
    }

    fun newUser(password: String = "secret"): String {
        // A random eight-digit name keeps each test's address book apart on the shared server.
        val user = (10000000..99999999).random().toString()
        File(dir, "collections/collection-root/$user/contacts").mkdirs()
        File(dir, "collections/collection-root/$user/contacts/.Radicale.props")
            .writeText("""{"D:displayname": "contacts", "tag": "VADDRESSBOOK"}""")
        setPassword(user, password)
        Constants.CONTACTS_URL = url
        return user
    }

    /**
     * Drops any old line for the user and appends the new one, so a changed password replaces the
     * old entry instead of adding a second. The lock stops two rewrites from losing lines.
     */
    fun setPassword(user: String, password: String) = synchronized(this) {
        val users = File(dir, "users")
        users.writeText(users.readLines().filterNot { it.startsWith("$user:") }.plus("$user:$password").joinToString("\n", postfix = "\n"))
    }

    /** The cards (file name to text) stored in the user's address book. */
    fun cards(user: String): Map<String, String> =
        File(dir, "collections/collection-root/$user/contacts").listFiles { f -> f.name.endsWith(".vcf") }!!
            .associate { it.name to it.readText() }

    fun putCard(user: String, name: String, text: String) = request(user, "PUT", name, text)

    fun deleteCard(user: String, name: String) = request(user, "DELETE", name, null)

    private fun request(user: String, method: String, name: String, text: String?) {
        val conn = java.net.URL("$url/$user/contacts/$name").openConnection() as java.net.HttpURLConnection
        conn.requestMethod = method
        // The password comes from the users file at call time, so requests follow any later
        // setPassword.
        val password = File(dir, "users").readLines().first { it.startsWith("$user:") }.substringAfter(':')
        conn.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("$user:$password".toByteArray()))
        if (text != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "text/vcard")
            conn.outputStream.use { it.write(text.toByteArray()) }
        }
        // Any status outside 2xx fails the test with the method, the card name and the code.
        check(conn.responseCode in 200..299) { "$method $name: ${conn.responseCode}" }
    }
}
