package so.rework.app.system

import java.awt.Desktop
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.nio.file.Path
import java.nio.file.Paths
import so.rework.app.data.manager.ShellManager

/**
 * Hands a URL to the system: web links to the default browser, mailto links to the default mail
 * program, file links to [OpenPathInSystemUseCase]. Does nothing where the desktop cannot do that.
 */
class OpenUrlInBrowserUseCase(
    private val openPathInSystemUseCase: OpenPathInSystemUseCase = OpenPathInSystemUseCase(ShellManager())
) {
    operator fun invoke(url: String?) {
        val uri = parse(url) ?: return
        // The scheme is lowercased, so "MAILTO:" and "File:" match; a URI with no scheme is
        // ignored.
        when (uri.scheme?.lowercase()) {
            null -> return
            "file" -> toPath(uri)?.let { openPathInSystemUseCase(it) }
            "mailto" -> perform(Desktop.Action.MAIL) { it.mail(uri) }
            else -> perform(Desktop.Action.BROWSE) { it.browse(uri) }
        }
    }

    /**
     * Blank input, or text that is not a valid URI, yields null.
     */
    private fun parse(url: String?): URI? {
        val text = url?.trim()
        if (text.isNullOrEmpty()) return null
        return try {
            URI(text)
        } catch (e: URISyntaxException) {
            null
        }
    }

    /**
     * File URIs that Paths.get cannot map to a local path, such as one with a host, give null and
     * are ignored.
     */
    private fun toPath(uri: URI): Path? =
        try {
            Paths.get(uri)
        } catch (e: IllegalArgumentException) {
            null
        }

    private fun perform(action: Desktop.Action, block: (Desktop) -> Unit) {
        if (!Desktop.isDesktopSupported()) return
        val desktop = Desktop.getDesktop()
        if (!desktop.isSupported(action)) return
        try {
            block(desktop)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
