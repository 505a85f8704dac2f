// Stand-in for the maker's core library (com.ninefolders.hd3.data.classifcation): mail classification labels taken from the app configuration, and finding a label in a subject.
package com.ninefolders.hd3.data.classifcation

import com.ninefolders.hd3.domain.classifcation.ClassificationConfig
import com.ninefolders.hd3.domain.classifcation.ClassificationFinder
import com.ninefolders.hd3.domain.restriction.RestrictionGetter

class WorkClassificationConfig(private val restrictionGetter: RestrictionGetter) : ClassificationConfig {
    private val customLabels = java.util.concurrent.CopyOnWriteArrayList<String>()

    override val isEnabled: Boolean
        get() = restrictionGetter.getAppConfig()?.isWorkMode == true && labels.isNotEmpty()

    override val labels: List<String> get() = customLabels.toList()

    fun setLabels(labels: List<String>) {
        customLabels.clear()
        customLabels.addAll(labels.map { it.trim() }.filter { it.isNotEmpty() }.distinct())
    }
}

class ClassificationBizzTrustFinder : ClassificationFinder {
    override fun find(subject: String?, labels: List<String>): String? {
        if (subject.isNullOrEmpty()) return null
        val tag = Regex("^\\s*\\[([^\\]]+)]").find(subject)?.groupValues?.get(1)?.trim()
        if (tag != null) labels.firstOrNull { it.equals(tag, ignoreCase = true) }?.let { return it }
        return labels.firstOrNull { subject.contains("[$it]", ignoreCase = true) }
    }
}
