// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

class ComposeDraft private constructor(
    private val body: String?,
    private val quotedBody: String?,
    private val quotedFullBody: String?,
    val isBodyChanged: Boolean,
    val isQuotedChanged: Boolean,
) {
    fun getBody(): String? = body

    fun getQuotedBody(): String? = quotedBody

    fun getQuotedFullBody(): String = quotedFullBody.orEmpty()

    fun bodyHash(): Int = (body.orEmpty() + "\u0000" + quotedFullBody.orEmpty()).hashCode()

    class Builder {
        private var body: String? = null
        private var quotedBody: String? = null
        private var quotedFullBody: String? = null
        private var bodyChanged = false
        private var quotedChanged = false

        fun setBody(value: String?) = apply { body = value }
        fun setQuotedBody(value: String?) = apply { quotedBody = value }
        fun setQuotedFullBody(value: String?) = apply { quotedFullBody = value }
        fun setBodyChanged(value: Boolean) = apply { bodyChanged = value }
        fun setQuotedChanged(value: Boolean) = apply { quotedChanged = value }

        fun build(): ComposeDraft = ComposeDraft(body, quotedBody, quotedFullBody, bodyChanged, quotedChanged)
    }
}
