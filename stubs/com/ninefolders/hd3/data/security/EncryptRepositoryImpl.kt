// Stand-in for the maker's core library (com.ninefolders.hd3.data.security.EncryptRepositoryImpl): the wrapped key material of the master key, kept as files in the data folder.
package com.ninefolders.hd3.data.security

import com.ninefolders.hd3.domain.DomainFactory
import java.io.File
import java.util.Base64

class EncryptRepositoryImpl(private val factory: DomainFactory) {
    private val folder: File get() = File(factory.context.getFilesDir(), FOLDER).apply { mkdirs() }

    private fun fileOf(name: String): File = File(folder, name.replace(Regex("[^A-Za-z0-9._-]"), "_") + ".key")

    fun save(name: String, data: ByteArray) {
        fileOf(name).writeText(Base64.getEncoder().encodeToString(data))
    }

    fun load(name: String): ByteArray? = fileOf(name).takeIf { it.isFile }?.let {
        runCatching { Base64.getDecoder().decode(it.readText().trim()) }.getOrNull()
    }

    fun contains(name: String): Boolean = fileOf(name).isFile

    fun delete(name: String): Boolean = fileOf(name).delete()

    companion object {
        const val FOLDER = "secure"
    }
}
