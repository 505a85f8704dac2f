// Stand-in for Android's android.content.Context: the app's folders and identity, as ContextImpl provides them.
package android.content

import java.io.File

interface Context {
    val applicationContext: Context
    val packageName: String

    fun getFilesDir(): File
    fun getCacheDir(): File
    fun getExternalDownloadDir(): File
    fun getDatabasePath(name: String): File

    /**
     * On Android, filesDir is getFilesDir() itself, but in this stub each read builds a new
     * ContextDir.
     */
    val filesDir: ContextDir get() = ContextDir(getFilesDir())
    val cacheDir: ContextDir get() = ContextDir(getCacheDir())
    val externalDownloadDir: ContextDir get() = ContextDir(getExternalDownloadDir())
}

class ContextDir(dir: File) : File(dir.path)
