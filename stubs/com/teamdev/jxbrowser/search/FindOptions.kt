// Stand-in for JxBrowser (com.teamdev.jxbrowser.search): the members this program calls.

package com.teamdev.jxbrowser.search

class FindOptions private constructor(
    val matchCase: Boolean,
    val searchBackward: Boolean
) {
    class Builder internal constructor() {
        private var matchCase = false
        private var searchBackward = false

        fun matchCase(value: Boolean): Builder = apply { matchCase = value }

        fun searchBackward(value: Boolean): Builder = apply { searchBackward = value }

        fun build(): FindOptions = FindOptions(matchCase, searchBackward)
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}
