/*
 * Supplies a desktop Context whose storage lives under one per-user data directory, chosen by
 * operating system and resolved lazily on first use. The files, caches and databases folders, and
 * signatures inside files, are created on demand each time their getter runs. The downloads folder
 * comes from the platform's user downloads directory. applicationContext returns this same object.
 */
package so.rework.app.data

import android.content.Context

import java.io.File

import net.harawata.appdirs.AppDirs
import net.harawata.appdirs.AppDirsFactory

import so.rework.app.desktop.BuildConfig
import so.rework.app.system.OS
import so.rework.app.system.currentOs

class ContextImpl: Context {

    private val appDirsFactory: AppDirs = AppDirsFactory.getInstance()

    /**
     * Computed once per instance. On Windows a non-blank PACKAGE_LOCALAPPDATA variable wins;
     * otherwise every OS uses the appdirs user data directory for the package name.
     */
    private val userDir: String by lazy {
        when (currentOs) {
            OS.WINDOWS -> {
                val packageLocalAppData = System.getenv("PACKAGE_LOCALAPPDATA")
                if (packageLocalAppData == null || packageLocalAppData.isBlank()) {
                    appDirsFactory.getUserDataDir(BuildConfig.PACKAGE_NAME, "", "ExampleVendorInc")
                } else {
                    val author = "ExampleVendorInc"
                    val authroDir = File(packageLocalAppData, author)
                    if (authroDir.exists()) {
                        authroDir.mkdirs()
                    }

                    // For example, PACKAGE_LOCALAPPDATA set to C:\Pkg yields C:\Pkg, then the
                    // vendor folder, then the package name.
                    File(authroDir, BuildConfig.PACKAGE_NAME).absolutePath
                }
            }
            OS.LINUX -> appDirsFactory.getUserDataDir(BuildConfig.PACKAGE_NAME, "", "ExampleVendorInc")
            OS.MAC -> appDirsFactory.getUserDataDir(BuildConfig.PACKAGE_NAME, "", "ExampleVendorInc")
            OS.UNKNOWN -> appDirsFactory.getUserDataDir(BuildConfig.PACKAGE_NAME, "", "ExampleVendorInc")
        }
    }

    private val userDownloadDir: String by lazy {
        appDirsFactory.getUserDownloadsDir(null, null, null)
    }

    /**
     * Creates the files folder if needed, but not the file itself.
     */
    fun getFileStreamPath(filename: String): File {
        val dir = getFilesDir()

        return File(dir, filename)
    }

    override fun getFilesDir(): File  {
        val dir = File(userDir, "files")
        if (dir.exists().not()) {
            dir.mkdirs()
        }
        return dir
    }

    override fun getCacheDir(): File {
        val dir = File(userDir, "caches")
        if (dir.exists().not()) {
            dir.mkdirs()
        }
        return dir
    }

    override fun getExternalDownloadDir(): File {
        val dir = File(userDownloadDir)
        if (dir.exists().not()) {
            dir.mkdirs()
        }

        return dir
    }

    override val applicationContext: Context
        get() = this

    fun getSignatureDir(): File {
        val filesDir = getFilesDir()
        val dir = File(filesDir, "signatures")
        if (dir.exists().not()) {
            dir.mkdirs()
        }

        return dir
    }

    override val packageName: String
        get() = BuildConfig.PACKAGE_NAME

    /**
     * Only the databases folder is created; the returned database file may not exist yet.
     */
    override fun getDatabasePath(name: String): File {
        val dir = File(userDir, "databases")
        if (dir.exists().not()) {
            dir.mkdirs()
        }

        return File(dir, name)
    }
}
