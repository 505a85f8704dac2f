// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.SearchRecentSuggestionRepositoryImpl): the recent searches of one pane, saved as JSON in the data folder.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.manager.SearchContactsManager
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.repository.SearchRecentSuggestionRepository
import org.json.JSONArray

class SearchRecentSuggestionRepositoryImpl(
    private val database: RendaVanDatabase,
    private val appPane: AppPane,
    private val searchContactsManager: SearchContactsManager,
    private val maxQueries: Int = 30,
) : SearchRecentSuggestionRepository {
    private val fileName = "search-recent-${appPane.name.lowercase()}.json"
    private val queries = ArrayList<String>()

    init {
        database.readText(fileName)?.let { text ->
            val arr = JSONArray(text)
            for (i in 0 until arr.length()) queries.add(arr.getString(i))
        }
    }

    @Synchronized
    fun getRecentQueries(prefix: String = ""): List<String> =
        queries.filter { prefix.isBlank() || it.startsWith(prefix.trim(), ignoreCase = true) }

    @Synchronized
    fun addQuery(query: String) {
        val q = query.trim()
        if (q.isEmpty()) return
        queries.removeAll { it.equals(q, ignoreCase = true) }
        queries.add(0, q)
        while (queries.size > maxQueries) queries.removeAt(queries.lastIndex)
        persist()
    }

    @Synchronized
    fun removeQuery(query: String) {
        if (queries.removeAll { it.equals(query.trim(), ignoreCase = true) }) persist()
    }

    @Synchronized
    fun clear() {
        queries.clear()
        persist()
    }

    private fun persist() = database.writeText(fileName, JSONArray(queries).toString())
}
