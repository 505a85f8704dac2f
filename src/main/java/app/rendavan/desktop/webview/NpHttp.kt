package app.rendavan.desktop.webview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the bundled web pages (viewer, dashboard, scripts) the "resources" scheme serves, from the class path. */
object NpHttp {
    /**
     * Returns null for a blank host or path, for a path with any ".." segment, or when no such
     * resource exists.
     */
    suspend fun vendor(host: String?, path: String?): ByteArray? {
        if (host.isNullOrBlank() || path.isNullOrBlank()) return null
        // Leading slashes are dropped so the lookup name has no empty segment after the host.
        val clean = path.trimStart('/')
        if (clean.split('/').any { it == ".." }) return null
        return withContext(Dispatchers.IO) {
            // The blocking read runs on the IO dispatcher, and use closes the stream even if
            // readBytes throws.
            NpHttp::class.java.classLoader.getResourceAsStream("vendor/$host/$clean")?.use { it.readBytes() }
        }
    }
}
