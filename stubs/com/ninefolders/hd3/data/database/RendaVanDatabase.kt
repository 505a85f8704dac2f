// Stand-in for the maker's core library (com.ninefolders.hd3.data.database.RendaVanDatabase): the data store the repositories share, in memory with JSON files in the data folder.
package com.ninefolders.hd3.data.database

import android.content.Context
import com.ninefolders.hd3.domain.platform.cypher.master.NineMasterKey
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

interface Transacter {
    fun transaction(body: () -> Unit)
}

class DatabaseBusyException(message: String) : RuntimeException(message)

class RendaVanDatabase(
    val folder: File,
    private val masterKey: NineMasterKey?,
) : Transacter {
    private val lock = ReentrantLock()
    private val tables = ConcurrentHashMap<String, ConcurrentHashMap<Long, Any>>()
    private val sequences = ConcurrentHashMap<String, AtomicLong>()
    private val settingsFile = File(folder, SETTINGS_FILE)

    @Volatile
    private var secure: Boolean = readSecureFlag()

    val messageQueries: Transacter = object : Transacter {
        override fun transaction(body: () -> Unit) = this@RendaVanDatabase.transaction(body)
    }

    init {
        folder.mkdirs()
    }

    override fun transaction(body: () -> Unit) {
        if (!lock.tryLock(LOCK_TIMEOUT_SECONDS, java.util.concurrent.TimeUnit.SECONDS)) {
            throw DatabaseBusyException("database is locked")
        }
        try {
            body()
        } finally {
            lock.unlock()
        }
    }

    fun <T> withLock(block: () -> T): T = lock.withLock(block)

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> table(name: String): ConcurrentHashMap<Long, T> =
        tables.getOrPut(name) { ConcurrentHashMap() } as ConcurrentHashMap<Long, T>

    private val shared = ConcurrentHashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> shared(key: String, create: () -> T): T = shared.getOrPut(key) { create() } as T

    fun nextId(name: String): Long {
        val seq = sequences.getOrPut(name) {
            AtomicLong(table<Any>(name).keys.maxOrNull() ?: 0L)
        }
        return seq.incrementAndGet()
    }

    fun seenId(name: String, id: Long) {
        sequences.getOrPut(name) { AtomicLong(0L) }.updateAndGet { maxOf(it, id) }
    }

    fun file(name: String): File = File(folder, name)

    fun readText(name: String): String? = lock.withLock {
        val f = file(name)
        if (!f.isFile) return null
        decode(f.readText(Charsets.UTF_8))
    }

    fun writeText(name: String, text: String) = lock.withLock {
        writeAtomically(file(name), encode(text))
    }

    fun delete(name: String): Boolean = lock.withLock { file(name).delete() }

    fun isSecureDatabase(): Boolean = secure

    suspend fun changeToSecureDatabase(): Boolean = changeMode(true)

    suspend fun changeToPlainDatabase(): Boolean = changeMode(false)

    private fun changeMode(toSecure: Boolean): Boolean = lock.withLock {
        if (secure == toSecure) return true
        if (toSecure && masterKey == null) return false
        val files = folder.listFiles { f -> f.isFile && f.name.endsWith(".json") && f.name != SETTINGS_FILE }.orEmpty()
        val plain = files.associateWith { decode(it.readText(Charsets.UTF_8)) }
        secure = toSecure
        plain.forEach { (f, text) -> writeAtomically(f, encode(text)) }
        writeAtomically(settingsFile, org.json.JSONObject().put("secure", toSecure).toString())
        true
    }

    private fun readSecureFlag(): Boolean = try {
        settingsFile.isFile && org.json.JSONObject(settingsFile.readText()).optBoolean("secure", false)
    } catch (e: Exception) {
        false
    }

    private fun encode(text: String): String =
        if (secure && masterKey != null) ENC_PREFIX + masterKey.encrypt(text) else text

    private fun decode(text: String): String =
        if (text.startsWith(ENC_PREFIX)) {
            masterKey?.decrypt(text.removePrefix(ENC_PREFIX)) ?: throw IllegalStateException("encrypted store without key")
        } else {
            text
        }

    companion object {
        private const val ENC_PREFIX = "ENC:"
        private const val SETTINGS_FILE = "database-settings.json"
        private const val LOCK_TIMEOUT_SECONDS = 30L
        const val FOLDER_NAME = "database"

        fun create(context: Context, masterKey: NineMasterKey): RendaVanDatabase =
            RendaVanDatabase(File(context.getFilesDir(), FOLDER_NAME), masterKey)

        fun writeAtomically(target: File, text: String) {
            target.parentFile?.mkdirs()
            val tmp = File(target.parentFile, target.name + ".tmp")
            tmp.writeText(text, Charsets.UTF_8)
            if (!tmp.renameTo(target)) {
                target.writeText(text, Charsets.UTF_8)
                tmp.delete()
            }
        }
    }
}
