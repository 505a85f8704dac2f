/*
 * Keeps a small string key/value store in a properties file under the app's files directory. The
 * store is loaded once into memory when the object is built. The getters read only that in-memory
 * copy. Each save method sets a pair of keys together and then rewrites the whole file. If loading
 * fails, the error is logged and the store starts empty.
 */
package so.rework.app.officemailgate

import android.content.Context
import com.ninefolders.hd3.LogTimber
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Properties

class RendaVanGatePrefs(context: Context) {

    private val file = File(context.filesDir, FILE_NAME)
    /**
     * This must come after the file field, because loadInto reads the file while the object is
     * still being built.
     */
    private val props = Properties().also { loadInto(it) }

    /**
     * A missing key returns an empty string, so callers cannot tell an absent value from one saved
     * as empty.
     */
    val etag: String get() = props.getProperty(KEY_ETAG, "")
    val body: String get() = props.getProperty(KEY_BODY, "")
    val dontShowKey: String get() = props.getProperty(KEY_DONT_SHOW_KEY, "")
    val dontShowDay: String get() = props.getProperty(KEY_DONT_SHOW_DAY, "")

    /**
     * Synchronized so two saves cannot interleave their key updates or their file writes.
     */
    @Synchronized
    fun saveCache(etag: String, body: String) {
        props.setProperty(KEY_ETAG, etag)
        props.setProperty(KEY_BODY, body)
        persist()
    }

    @Synchronized
    fun saveDontShow(key: String, day: String) {
        props.setProperty(KEY_DONT_SHOW_KEY, key)
        props.setProperty(KEY_DONT_SHOW_DAY, day)
        persist()
    }

    private fun loadInto(target: Properties) {
        try {
            if (file.exists()) {
                FileInputStream(file).use { target.load(it) }
            }
        } catch (e: Exception) {
            LogTimber.wtf(e, "Failed to load gate prefs")
        }
    }

    private fun persist() {
        try {
            file.parentFile?.mkdirs()
            // Write to a temp file first, then move it over the real file.
            val tmp = File.createTempFile("officemailgate", ".tmp", file.parentFile)
            FileOutputStream(tmp).use { props.store(it, "RendaVan gate state") }
            val src = tmp.toPath()
            val dst = file.toPath()
            try {
                Files.move(src, dst, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
            } catch (_: AtomicMoveNotSupportedException) {
                // If the filesystem cannot do an atomic move, it still replaces the file, but not
                // atomically.
                Files.move(src, dst, StandardCopyOption.REPLACE_EXISTING)
            }
        } catch (e: Exception) {
            // On failure the in-memory values are already updated, so the getters return them even
            // though the file on disk was not changed.
            LogTimber.wtf(e, "Failed to persist gate prefs")
        }
    }

    companion object {
        private const val FILE_NAME = "officemailgate.properties"
        private const val KEY_ETAG = "gate_etag"
        private const val KEY_BODY = "gate_body"
        private const val KEY_DONT_SHOW_KEY = "gate_dont_show_key"
        private const val KEY_DONT_SHOW_DAY = "gate_dont_show_day"
    }
}
