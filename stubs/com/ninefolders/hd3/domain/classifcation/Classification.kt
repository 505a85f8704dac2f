// Stand-in for the maker's core library (com.ninefolders.hd3.domain.classifcation): mail classification labels the data layer provides.
package com.ninefolders.hd3.domain.classifcation

interface ClassificationConfig {
    val isEnabled: Boolean
    val labels: List<String>
}

interface ClassificationFinder {
    fun find(subject: String?, labels: List<String>): String?
}
