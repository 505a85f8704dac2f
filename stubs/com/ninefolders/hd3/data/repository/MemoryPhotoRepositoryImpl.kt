// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.MemoryPhotoRepositoryImpl): contact photos by e-mail address, kept in a bounded in-memory cache.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.domain.repository.MemoryPhotoRepository

class MemoryPhotoRepositoryImpl(
    private val context: Context,
    private val capacity: Int = 500,
) : MemoryPhotoRepository {
    private val photos = object : LinkedHashMap<String, ByteArray>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ByteArray>?): Boolean = size > capacity
    }

    @Synchronized
    fun put(emailAddress: String, photo: ByteArray) {
        photos[emailAddress.lowercase()] = photo
    }

    @Synchronized
    fun get(emailAddress: String): ByteArray? = photos[emailAddress.lowercase()]

    @Synchronized
    fun contains(emailAddress: String): Boolean = photos.containsKey(emailAddress.lowercase())

    @Synchronized
    fun remove(emailAddress: String): ByteArray? = photos.remove(emailAddress.lowercase())

    @Synchronized
    fun clear() = photos.clear()
}
