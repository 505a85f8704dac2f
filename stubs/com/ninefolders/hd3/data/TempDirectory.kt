// Stand-in for the maker's core library (com.ninefolders.hd3.data.TempDirectory): the sync engine's scratch folder under the app's cache.
package com.ninefolders.hd3.data

import android.content.Context
import java.io.File

object TempDirectory {
    @Volatile
    private var directory: File? = null

    fun setTempDirectory(context: Context) {
        directory = File(context.getCacheDir(), "tmp").also { it.mkdirs() }
    }

    fun getTempDirectory(): File =
        directory ?: File(System.getProperty("java.io.tmpdir"), "rendavan").also { it.mkdirs() }

    fun createTempFile(prefix: String, suffix: String? = null): File =
        File.createTempFile(prefix.padEnd(3, '_'), suffix, getTempDirectory().also { it.mkdirs() })
}
