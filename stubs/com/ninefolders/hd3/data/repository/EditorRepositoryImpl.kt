// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.EditorRepositoryImpl): the compose editor's saved states (HTML per editor key), in memory.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.domain.repository.EditorRepository
import java.util.concurrent.ConcurrentHashMap

class EditorRepositoryImpl(
    private val context: Context,
) : EditorRepository {
    private val contents = ConcurrentHashMap<String, String>()

    fun save(key: String, html: String) {
        contents[key] = html
    }

    fun load(key: String): String? = contents[key]

    fun remove(key: String): String? = contents.remove(key)

    fun keys(): Set<String> = contents.keys.toSet()
}
