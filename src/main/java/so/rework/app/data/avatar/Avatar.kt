/*
 * Stores picture bytes as files under the app's avatar folder, one subfolder per kind; one
 * instance is shared through getInstance.
 */
package so.rework.app.data.avatar

import android.content.Context
import java.io.File

/** The avatar store in the app's data folder (`avatar/`): picture bytes by kind and key. */
class Avatar private constructor(context: Context) {
    private val root = File(context.filesDir, "avatar")

    private fun fileOf(kind: String, key: String): File =
        File(File(root, kind), key.lowercase().replace(Regex("[^a-z0-9._@-]"), "_"))

    fun read(kind: String, key: String): ByteArray? =
        fileOf(kind, key).takeIf { it.isFile }?.readBytes()

    fun write(kind: String, key: String, bytes: ByteArray) {
        val file = fileOf(kind, key)
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
    }

    fun has(kind: String, key: String): Boolean = fileOf(kind, key).isFile

    fun delete(kind: String, key: String): Boolean = fileOf(kind, key).delete()

    companion object {
        const val KIND_COMPANY_LOGO = "company-logo"

        @Volatile
        private var instance: Avatar? = null

        // Double-checked locking: the first caller's context builds the instance, and the contexts
        // of later callers are ignored.
        fun getInstance(context: Context): Avatar =
            instance ?: synchronized(this) { instance ?: Avatar(context).also { instance = it } }
    }
}
