// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.ClassificationRepositoryImpl): the mail classification labels the organization sets, and the label a message carries.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.domain.classifcation.ClassificationConfig
import com.ninefolders.hd3.domain.classifcation.ClassificationFinder
import com.ninefolders.hd3.domain.repository.ClassificationRepository

class ClassificationRepositoryImpl(
    private val config: ClassificationConfig,
    private val finder: ClassificationFinder,
) : ClassificationRepository {
    val isEnabled: Boolean get() = config.isEnabled

    val labels: List<String> get() = if (config.isEnabled) config.labels else emptyList()

    fun findLabel(subject: String?): String? = if (config.isEnabled) finder.find(subject, config.labels) else null

    fun applyLabel(subject: String, label: String): String {
        val current = findLabel(subject)
        val stripped = if (current != null) subject.replaceFirst("[$current]", "").trim() else subject
        return "[$label] $stripped"
    }
}
