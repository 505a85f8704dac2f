/*
 * Runs the start-up check: evaluate fetches the notice body on the IO dispatcher,
 * RendaVanNoticeParser turns it into a RendaVanNotice, and decide maps that to a GateDecision.
 * RendaVanGatePrefs holds the shared state: the cached body with its ETag, and the key and day of
 * a dismissed notice, which suppressNoticeToday writes and decide reads.
 */
package so.rework.app.officemailgate

import android.content.Context
import com.ninefolders.hd3.LogTimber
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URI
import java.time.Instant
import java.time.LocalDate
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The forced-update and notice gate: fetches notice.json (with ETag caching) from the gate server and
 * decides whether the app may open. The server address is a setting: the system property
 * [SERVER_URL_PROPERTY], else `server_url` in `officemailgate-server.properties` of the app's data folder,
 * else [DEFAULT_SERVER_URL] on this machine. Only loopback addresses are contacted; otherwise the cached
 * notice is used.
 */
class RendaVanGateManager(
    private val context: Context,
    private val versionName: String,
    private val isReleaseBuild: Boolean,
) {
    private val prefs = RendaVanGatePrefs(context)

    /**
     * Read on every access, so a changed property or settings file takes effect on the next fetch;
     * blank values fall through to the next source.
     */
    val serverUrl: String
        get() = System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: readServerSetting()
            ?: DEFAULT_SERVER_URL

    /**
     * Release builds read notice.json, others notice-dev.json; trailing slashes are trimmed first,
     * so a server address ending in "/" still yields a single slash before the file name.
     */
    private val noticeUrl: String
        get() = serverUrl.trimEnd('/') + "/" + if (isReleaseBuild) NOTICE_FILE else NOTICE_FILE_DEV

    suspend fun evaluate(now: Instant = Instant.now(), today: LocalDate = LocalDate.now()): GateDecision {
        val body = withContext(Dispatchers.IO) { fetch() }
        // A null parse result means no gate at all.
        val notice = RendaVanNoticeParser.parse(body) ?: return GateDecision.None
        return decide(notice, now, today)
    }

    /**
     * Checks in a fixed order: a blocking maintenance window wins over a forced update, which wins
     * over a plain notice.
     */
    fun decide(notice: RendaVanNotice, now: Instant, today: LocalDate): GateDecision {
        // Maintenance counts only when enabled and now falls inside its window; otherwise it
        // neither blocks nor is announced.
        val maintenance = notice.maintenance?.takeIf { it.enabled && isActive(it, now) }
        if (maintenance != null && maintenance.block) {
            return GateDecision.MaintenanceBlock(maintenance.title, maintenance.message, maintenance.url, maintenance.endAt)
        }
        val minVersion = notice.forceUpdate?.desktop?.minVersion
        // A blank or missing minimum skips the check; otherwise, e.g. version 1.9.0 against
        // minimum 1.10 compares as lower and forces the update.
        if (!minVersion.isNullOrBlank() && compareVersions(versionName, minVersion) < 0) {
            // The desktop entry's url is preferred, falling back to the forceUpdate block's own
            // url.
            val url = notice.forceUpdate.desktop.url ?: notice.forceUpdate.url
            return GateDecision.ForceUpdate(versionName, minVersion, url)
        }
        if (maintenance != null) {
            // Without an id the key joins publishedAt and title with "|", e.g. "P|T"; changing
            // either gives a new key, so an earlier dismissal no longer matches.
            val key = maintenance.id ?: listOfNotNull(notice.publishedAt, maintenance.title).joinToString("|")
            // A dismissal holds for the stored day only: on any other day the date string differs
            // and the notice shows again.
            if (prefs.dontShowKey == key && prefs.dontShowDay == today.toString()) {
                return GateDecision.None
            }
            return GateDecision.Notice(key, maintenance.title, maintenance.message, maintenance.url)
        }
        return GateDecision.None
    }

    fun suppressNoticeToday(key: String?, today: LocalDate = LocalDate.now()) {
        // Null or empty keys are ignored and nothing is stored.
        if (key.isNullOrEmpty()) return
        prefs.saveDontShow(key, today.toString())
    }

    private fun isActive(maintenance: Maintenance, now: Instant): Boolean {
        val start = maintenance.startAt?.let { runCatching { Instant.parse(it) }.getOrNull() }
        val end = maintenance.endAt?.let { runCatching { Instant.parse(it) }.getOrNull() }
        // Start is inclusive and end exclusive; a missing or unparseable bound leaves that side
        // open, so with only endAt set the window runs from any past time until that instant.
        return (start == null || !now.isBefore(start)) && (end == null || now.isBefore(end))
    }

    private fun readServerSetting(): String? {
        val file = File(context.filesDir, SERVER_SETTINGS_FILE)
        if (!file.exists()) return null
        // Any read or parse error yields null, so the next address source is used.
        return runCatching {
            Properties().apply { file.inputStream().use { load(it) } }.getProperty(KEY_SERVER_URL)
        }.getOrNull()?.takeIf { it.isNotBlank() }
    }

    private fun fetch(): String {
        val cached = prefs.body
        val uri = runCatching { URI(noticeUrl) }.getOrNull()
        val host = uri?.host
        // Malformed or non-loopback addresses are never contacted; the cached body, which may be
        // empty, is returned instead.
        if (uri == null || host == null || !isLoopback(host)) {
            LogTimber.w("[Gate] server address $noticeUrl is not on this machine; using the cached notice")
            return cached
        }
        return try {
            val connection = uri.toURL().openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                // The ETag is sent only when a cached body exists, so a 304 reply always has a
                // body to fall back to.
                if (cached.isNotEmpty() && prefs.etag.isNotEmpty()) {
                    connection.setRequestProperty("If-None-Match", prefs.etag)
                }
                when (connection.responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val text = connection.inputStream.bufferedReader().use { it.readText() }
                        // Stores the ETag, empty when the header is absent, together with the new
                        // body.
                        prefs.saveCache(connection.getHeaderField("ETag").orEmpty(), text)
                        text
                    }
                    HttpURLConnection.HTTP_NOT_MODIFIED -> cached
                    // A 404 returns an empty body instead of the cache, and leaves the stored
                    // cache unchanged.
                    HttpURLConnection.HTTP_NOT_FOUND -> ""
                    else -> cached
                }
            } finally {
                // Disconnects on every path, including a failed read.
                connection.disconnect()
            }
        } catch (e: Exception) {
            // Timeouts, 3000 ms each for connect and read, and any other exception fall back to
            // the cached body.
            LogTimber.w(e, "[Gate] notice fetch failed; using the cached notice")
            cached
        }
    }

    companion object {
        const val SERVER_URL_PROPERTY = "rendavan.gate.url"
        const val DEFAULT_SERVER_URL = "http://127.0.0.1:8765/officemailgate"
        const val SERVER_SETTINGS_FILE = "officemailgate-server.properties"
        const val KEY_SERVER_URL = "server_url"
        private const val NOTICE_FILE = "notice.json"
        private const val NOTICE_FILE_DEV = "notice-dev.json"
        private const val TIMEOUT_MS = 3000

        fun isLoopback(host: String): Boolean =
            host.equals("localhost", ignoreCase = true) || host.trim('[', ']').let { literal ->
                (literal.contains(':') || literal.matches(Regex("""\d{1,3}(\.\d{1,3}){3}"""))) &&
                    runCatching { InetAddress.getByName(literal).isLoopbackAddress }.getOrDefault(false)
            }

        /** Compares dotted versions number by number ("1.10.2" > "1.9"); text after the numbers is ignored. */
        fun compareVersions(a: String, b: String): Int {
            // Each part keeps only its leading digits, and a part without any counts as 0:
            // "2.0-beta3" becomes [2, 0, 0].
            val left = a.split('.', '-', '+', '_').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
            val right = b.split('.', '-', '+', '_').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
            // The shorter list is padded with 0, so "1.2" and "1.2.0" compare equal.
            for (i in 0 until maxOf(left.size, right.size)) {
                val c = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }
    }
}
