/*
 * Loads a native library by name and remembers every name that loaded, so later calls for that
 * name return at once. It searches each candidate folder for the platform's file name and loads
 * the first file found by its absolute path. If no file is found, it leaves the search to
 * System.loadLibrary.
 */
package so.rework.jni

import java.io.File
import so.rework.app.system.OS
import so.rework.app.system.currentOs

/**
 * Loads a native library shipped with the app: first from the app's resources folder
 * (`compose.application.resources.dir`), then from `java.library.path`.
 */
object NativeLibLoader {
    private val loaded = HashSet<String>()

    @Synchronized
    fun loadLibrary(name: String) {
        if (name in loaded) return
        val file = candidates(name).firstOrNull { it.isFile }
        if (file != null) {
            System.load(file.absolutePath)
        } else {
            // System.loadLibrary adds the platform's prefix and suffix itself, so a leading lib is
            // stripped except on Windows. For example, libRendaVanSystem is looked up as
            // RendaVanSystem on macOS.
            System.loadLibrary(if (currentOs == OS.WINDOWS) name else name.removePrefix("lib"))
        }
        // This line is reached only when loading did not throw, so a name that failed is tried
        // again on the next call.
        loaded.add(name)
    }

    fun isLoaded(name: String): Boolean = synchronized(this) { name in loaded }

    private fun candidates(name: String): List<File> {
        val fileName = when (currentOs) {
            OS.WINDOWS -> "$name.dll"
            // RendaVanSystem and libRendaVanSystem both map to libRendaVanSystem.dylib.
            OS.MAC -> if (name.startsWith("lib")) "$name.dylib" else "lib$name.dylib"
            else -> if (name.startsWith("lib")) "$name.so" else "lib$name.so"
        }
        // Order sets precedence: the two properties come first and are skipped when unset, then
        // each java.library.path entry follows, with blank entries dropped.
        val dirs = listOfNotNull(
            System.getProperty("compose.application.resources.dir"),
            System.getProperty("rendavan.native.dir"),
        ) + System.getProperty("java.library.path").orEmpty().split(File.pathSeparator).filter { it.isNotBlank() }
        return dirs.map { File(it, fileName) }
    }
}
