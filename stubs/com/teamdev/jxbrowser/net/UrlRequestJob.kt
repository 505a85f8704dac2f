// Stand-in for JxBrowser (com.teamdev.jxbrowser.net): the members this program calls.

package com.teamdev.jxbrowser.net

import java.io.ByteArrayOutputStream

/** The answer a scheme handler writes for one request: status, headers and body bytes. */
class UrlRequestJob internal constructor(val options: Options) {
    private val body = ByteArrayOutputStream()

    var state: State = State.OPEN
        private set

    enum class State { OPEN, COMPLETE, FAILED }

    fun write(bytes: ByteArray) {
        check(state == State.OPEN) { "The job is already $state" }
        body.write(bytes)
    }

    fun complete() {
        check(state == State.OPEN) { "The job is already $state" }
        state = State.COMPLETE
    }

    fun fail() {
        check(state == State.OPEN) { "The job is already $state" }
        state = State.FAILED
    }

    /**
     * This stub keeps everything written so it can be read back here; JxBrowser's job has no such
     * method and sends the data to the loading page.
     */
    fun bytes(): ByteArray = body.toByteArray()

    class Options private constructor(val status: HttpStatus, val httpHeaders: List<HttpHeader>) {
        class Builder internal constructor(private val status: HttpStatus) {
            private val headers = mutableListOf<HttpHeader>()

            fun addHttpHeader(header: HttpHeader): Builder = apply { headers.add(header) }

            fun build(): Options = Options(status, headers.toList())
        }

        companion object {
            fun newBuilder(status: HttpStatus): Builder = Builder(status)
        }
    }
}
