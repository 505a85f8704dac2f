// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.calendar): builds full-text match queries for event search.
package com.ninefolders.hd3.data.repository.calendar

import java.text.Normalizer
import java.util.Locale

object CalendarSearchIndexManager {
    enum class FtsQueryBuilder {
        SCOPED_TITLE_NORMALIZING,
    }

    // Each word of the keyword, normalised (NFKC, lower case, quotes removed), as a prefix term; in the title column when scoped.
    fun getFtsMatchQuery(keyword: String, builder: FtsQueryBuilder): String {
        val normalized = Normalizer.normalize(keyword, Normalizer.Form.NFKC).lowercase(Locale.ROOT)
        val terms = normalized.split(Regex("\\s+"))
            .map { it.replace("\"", "").trim() }
            .filter { it.isNotEmpty() }
        return when (builder) {
            FtsQueryBuilder.SCOPED_TITLE_NORMALIZING -> terms.joinToString(" ") { "title:\"$it\"*" }
        }
    }
}
