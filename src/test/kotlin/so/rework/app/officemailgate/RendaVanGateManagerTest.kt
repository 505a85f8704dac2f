/*
 * Serves notice JSON from a JDK HttpServer on loopback and points RendaVanGateManager at it
 * through a system property. It then checks which decision evaluate returns: none, a notice, a
 * maintenance block, or a forced update. Other tests cover a notice hidden for one day and
 * remembered by later managers, and reuse of the cached notice after a 304 or for a server off
 * this machine. Another test reads the server URL from a settings file in the data folder. The
 * fields body and etag set what the server answers, and ifNoneMatch records what each request
 * sent.
 */
package so.rework.app.officemailgate

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.time.LocalDate
import java.util.UUID
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlinx.coroutines.runBlocking
import so.rework.app.desktop.BuildConfig
import so.rework.app.data.ServiceLocator

/** The start-up gate as Main builds it, reading notice JSON from a gate server on loopback. */
class RendaVanGateManagerTest {

    private val release = ServiceLocator.vendor.isReleaseBuild()
    /**
     * Release builds fetch notice.json and other builds notice-dev.json. The handler answers only
     * the path this build's manager asks for.
     */
    private val noticePath = "/officemailgate/" + if (release) "notice.json" else "notice-dev.json"
    private var body: String? = null // null: the server has no notice file (404)
    private var etag: String? = null
    /**
     * Holds one entry per request, null when the header was absent. Tests use it to count requests
     * and to see the ETag that was sent.
     */
    private val ifNoneMatch = mutableListOf<String?>()

    /**
     * Port 0 picks a free port, which url below reads back from the bound address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/officemailgate/") { exchange ->
            ifNoneMatch += exchange.requestHeaders.getFirst("If-None-Match")
            val text = body
            when {
                // Any other path, or a null body, gets 404 with no body (length -1).
                exchange.requestURI.path != noticePath || text == null -> exchange.sendResponseHeaders(404, -1)
                // A request repeating the current ETag gets 304 with no body, so the manager must
                // use what it cached.
                etag != null && exchange.requestHeaders.getFirst("If-None-Match") == etag -> exchange.sendResponseHeaders(304, -1)
                else -> {
                    etag?.let { exchange.responseHeaders.add("ETag", it) }
                    val bytes = text.toByteArray()
                    exchange.sendResponseHeaders(200, bytes.size.toLong())
                    exchange.responseBody.use { it.write(bytes) }
                }
            }
            // Closing ends each exchange, including the 404 and 304 answers that wrote no body.
            exchange.close()
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}/officemailgate"

    init {
        // Set in init, after server and url exist, so every manager built in a test talks to this
        // server. stop clears the property again.
        System.setProperty(RendaVanGateManager.SERVER_URL_PROPERTY, url)
    }

    @AfterTest
    fun stop() {
        System.clearProperty(RendaVanGateManager.SERVER_URL_PROPERTY)
        server.stop(0)
    }

    private fun manager(version: String = BuildConfig.VERSION_NAME) =
        RendaVanGateManager(ServiceLocator.context, version, release)

    /**
     * end_at defaults far in the future and start_at lies in the past, so the maintenance window
     * is open unless a test passes an earlier end.
     */
    private fun maintenance(id: String, block: Boolean, endAt: String = "2999-01-01T00:00:00Z") =
        """{"published_at":"2026-12-01","maintenance":{"id":"$id","enabled":true,"block":$block,"title":"T $id",
           "message":"M","url":"http://127.0.0.1/info","start_at":"2020-01-01T00:00:00Z","end_at":"$endAt"}}"""

    @Test
    fun decidesNoneNoticeMaintenanceBlockAndForcedUpdate(): Unit = runBlocking {
        val gate = manager("2.0.0")
        body = null
        // A 404 means there is no notice, which gives None.
        assertEquals(GateDecision.None, gate.evaluate())
        body = """{"schema_version":1}"""
        // JSON with neither maintenance nor force_update also gives None.
        assertEquals(GateDecision.None, gate.evaluate())

        val id = "n-" + UUID.randomUUID()
        body = maintenance(id, block = false)
        assertEquals(GateDecision.Notice(id, "T $id", "M", "http://127.0.0.1/info"), gate.evaluate())

        body = maintenance("b-$id", block = true)
        // block true turns the same maintenance entry into a MaintenanceBlock that carries its end
        // time.
        assertEquals(GateDecision.MaintenanceBlock("T b-$id", "M", "http://127.0.0.1/info", "2999-01-01T00:00:00Z"), gate.evaluate())
        // a block that has ended no longer keeps the app closed
        body = maintenance("e-$id", block = true, endAt = "2021-01-01T00:00:00Z")
        assertEquals(GateDecision.None, gate.evaluate())

        body = """{"force_update":{"url":"http://127.0.0.1/all","desktop":{"min_version":"2.0.10","url":"http://127.0.0.1/desk"}}}"""
        // versions compare number by number: 2.0.9 is below 2.0.10
        assertEquals(GateDecision.ForceUpdate("2.0.9", "2.0.10", "http://127.0.0.1/desk"), manager("2.0.9").evaluate())
        assertEquals(GateDecision.None, manager("2.0.10").evaluate())
        body = """{"force_update":{"url":"http://127.0.0.1/all","desktop":{"min_version":"2.1"}}}"""
        // With no desktop url, the top-level url is used. 2.0.0 is below 2.1, so an update is
        // forced.
        assertEquals(GateDecision.ForceUpdate("2.0.0", "2.1", "http://127.0.0.1/all"), gate.evaluate())
    }

    @Test
    fun aNoticeSuppressedTodayIsNotShownAgainUntilTheNextDay(): Unit = runBlocking {
        val id = "s-" + UUID.randomUUID()
        body = maintenance(id, block = false)
        val today = LocalDate.of(2026, 12, 11)
        // The date is passed in, so the suppression day does not depend on the real clock.
        val notice = assertIs<GateDecision.Notice>(manager().evaluate(Instant.now(), today))
        // Suppression is stored under the notice's key, which equals the maintenance id.
        manager().suppressNoticeToday(notice.key, today)
        // the next start (a new manager) reads the choice back from the data folder
        assertEquals(GateDecision.None, manager().evaluate(Instant.now(), today))
        assertEquals(notice, manager().evaluate(Instant.now(), today.plusDays(1)))
        // a block is never suppressed
        body = maintenance(id, block = true)
        assertIs<GateDecision.MaintenanceBlock>(manager().evaluate(Instant.now(), today))
    }

    @Test
    fun theCachedNoticeIsUsedWhenUnchangedOrWhenTheServerIsOffThisMachine(): Unit = runBlocking {
        val id = "c-" + UUID.randomUUID()
        body = maintenance(id, block = true)
        // The ETag makes the server answer 304 to a later request that carries it.
        etag = "\"$id\""
        assertIs<GateDecision.MaintenanceBlock>(manager().evaluate())
        body = "{}" // would be None if fetched again in full
        assertIs<GateDecision.MaintenanceBlock>(manager().evaluate())
        // The last request sent the stored ETag, so the block came from the cache after a 304.
        assertEquals(etag, ifNoneMatch.last())

        // Counts the requests so far, to show that the next evaluate sends none.
        val seen = ifNoneMatch.size
        System.setProperty(RendaVanGateManager.SERVER_URL_PROPERTY, "http://gate.example.com/officemailgate")
        assertIs<GateDecision.MaintenanceBlock>(manager().evaluate())
        // No new request reached the loopback server, yet the cached block is still returned.
        assertEquals(seen, ifNoneMatch.size)
    }

    @Test
    fun withoutThePropertyTheServerComesFromTheSettingsFileInTheDataFolder(): Unit = runBlocking {
        // Clearing the property set in init leaves the settings file or the default to choose the
        // server.
        System.clearProperty(RendaVanGateManager.SERVER_URL_PROPERTY)
        val settings = File(ServiceLocator.context.filesDir, RendaVanGateManager.SERVER_SETTINGS_FILE)
        try {
            assertEquals(RendaVanGateManager.DEFAULT_SERVER_URL, manager().serverUrl)
            // A server_url line in the settings file points the manager back at the loopback
            // server.
            settings.writeText("server_url=$url\n")
            val id = "f-" + UUID.randomUUID()
            body = maintenance(id, block = false)
            assertEquals(id, assertIs<GateDecision.Notice>(manager().evaluate()).key)
        } finally {
            // The file is removed even when the test fails, so it does not outlive the test.
            settings.delete()
        }
    }
}
