// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the thread topic of a subject (the subject without reply/forward prefixes).
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.manager.IThreadTopicGenerator

class ThreadTopicGenerator : IThreadTopicGenerator {
    fun generate(subject: String?): String {
        var topic = subject.orEmpty().trim()
        while (true) {
            val next = topic.replace(PREFIX, "").replace(TAG, "").trim()
            if (next == topic) break
            topic = next
        }
        return topic.replace(Regex("\\s+"), " ")
    }

    companion object {
        private val PREFIX = Regex("^(?i)(re|fw|fwd|aw|wg|sv|vs|답장|전달)(\\[\\d+])?\\s*[:：]\\s*")
        private val TAG = Regex("^\\[(?i)(fwd|re)][\\s:]*")
    }
}
