// Stand-in for the maker's core library (com.ninefolders.hd3.domain.locale): languages of the AI features and the editor.
package com.ninefolders.hd3.domain.locale

import kotlinx.serialization.Serializable

@Serializable
enum class AiLanguage(val value: String) {
    English("en"),
    Korean("ko"),
    Japanese("ja");

    companion object {
        val items: List<AiLanguage> get() = entries
        fun of(value: String?): AiLanguage = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: English
    }
}

@Serializable
enum class AppLanguage(val value: String) {
    System(""),
    English("en"),
    Korean("ko"),
    Japanese("ja");

    companion object {
        fun of(value: String?): AppLanguage = entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: System
    }
}
