/*
 * Picks the AI summary, detailed summary, title or document summary text in the language currently
 * set in the app state. It returns null when the receiver is null or no text exists for that
 * language. Each public extension reads the language at call time, so its output follows the
 * latest setting.
 */
package so.rework.app.extension

import com.ninefolders.hd3.domain.locale.AiLanguage
import com.rework.foundation.model.ai.AiDocumentSummary
import com.rework.foundation.model.ai.AiSummary
import com.rework.foundation.model.ai.AiTranslation
import so.rework.app.data.ServiceLocator

private fun findTranslate(
    summary: AiSummary,
    lang: AiLanguage,
    translateList: Map<String, AiTranslation>,
): String? {
    // Map keys are looked up in lower case, so a language value of "EN" finds the entry under
    // "en", and keys stored in another case are missed.
    val locale = lang.value.lowercase()
    val translation = translateList[locale] ?: return null
    // A missing entry or a null translation gives null. Otherwise surrounding whitespace is
    // trimmed, so text made only of whitespace becomes an empty string.
    return translation.translation?.trim()
}

fun AiSummary?.toConciseSummary(): String? {
    if (this == null) return null
    val lang = ServiceLocator.appStateManager.aiLanguage.value
    return findTranslate(this, lang, this.conciseSummary)
}

fun AiSummary?.toDetailSummary(): String? {
    if (this == null) return null
    val lang = ServiceLocator.appStateManager.aiLanguage.value
    return findTranslate(this, lang, this.detailedSummary)
}

fun AiSummary?.toSubject(): String? {
    if (this == null) return null
    val lang = ServiceLocator.appStateManager.aiLanguage.value
    return findTranslate(this, lang, this.newTitle)
}

private fun findTranslate(
    summary: AiDocumentSummary,
    lang: AiLanguage,
    translateList: Map<String, AiTranslation>,
): String? {
    val locale = lang.value.lowercase()
    val translation = translateList[locale] ?: return null
    return translation.translation?.trim()
}

fun AiDocumentSummary?.toSummary(): String? {
    if (this == null) return null
    val lang = ServiceLocator.appStateManager.aiLanguage.value
    return findTranslate(this, lang, this.summary)
}
