// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.analytics): the members this program calls.
package com.ninefolders.hd3.domain.model.analytics

sealed class AnalyticsEvent {
    data class Event(
        val name: String,
        val properties: Map<String, Any> = emptyMap(),
    ) : AnalyticsEvent()

    data class Increment(
        val values: Map<String, Long>,
    ) : AnalyticsEvent()
}
