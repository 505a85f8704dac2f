// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.contacts): the members this program calls.
package com.ninefolders.hd3.data.repository.contacts

/** Builds full-text match queries for the contact search. */
object ContactSearchIndex {

    private val phonePattern = Regex("^[+]?[0-9()\\-. ]{3,}$")

    fun isPhoneNumber(query: String?): Boolean {
        val text = query?.trim().orEmpty()
        return text.any { it.isDigit() } && phonePattern.matches(text)
    }

    /** Each word of [query] as a prefix term, joined by the builder. */
    fun getFtsMatchQuery(query: String, builder: FtsQueryBuilder): String {
        val terms = query.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            .map { it.replace("\"", "").replace("*", "") }
            .filter { it.isNotEmpty() }
        return terms.joinToString(" AND ") { builder.build(it) }
    }

    abstract class FtsQueryBuilder {
        abstract fun build(token: String): String

        companion object {
            val SCOPED_NAME_NORMALIZING: FtsQueryBuilder = object : FtsQueryBuilder() {
                override fun build(token: String): String = "\"${token.lowercase()}*\""
            }

            fun getDigitsQueryBuilder(commonCriteria: String): FtsQueryBuilder = object : FtsQueryBuilder() {
                override fun build(token: String): String = "(\"$token*\"$commonCriteria)"
            }
        }
    }
}
