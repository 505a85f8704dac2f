// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.CompanyLogoRepositoryImpl): the workspace's company logo, saved as a file in the data folder.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.repository.CompanyLogoRepository
import java.io.File

class CompanyLogoRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
) : CompanyLogoRepository {
    private val folder: File get() = File(context.getFilesDir(), FOLDER)

    private fun fileOf(key: String): File = File(folder, key.lowercase().replace(Regex("[^a-z0-9._-]"), "_") + ".img")

    fun save(key: String, image: ByteArray): File {
        val file = fileOf(key)
        file.parentFile.mkdirs()
        file.writeBytes(image)
        return file
    }

    fun getLogoFile(key: String): File? = fileOf(key).takeIf { it.isFile }

    fun getLogo(key: String): ByteArray? = getLogoFile(key)?.readBytes()

    fun delete(key: String): Boolean = fileOf(key).delete()

    companion object {
        const val FOLDER = "company-logo"
    }
}
