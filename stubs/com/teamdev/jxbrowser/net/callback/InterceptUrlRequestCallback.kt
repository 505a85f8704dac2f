// Stand-in for JxBrowser (com.teamdev.jxbrowser.net.callback): the members this program calls.

package com.teamdev.jxbrowser.net.callback

import com.teamdev.jxbrowser.net.UrlRequest
import com.teamdev.jxbrowser.net.UrlRequestJob

fun interface InterceptUrlRequestCallback {
    fun on(params: Params): Response

    class Params(private val urlRequest: UrlRequest) {
        fun urlRequest(): UrlRequest = urlRequest

        fun newUrlRequestJob(options: UrlRequestJob.Options): UrlRequestJob = UrlRequestJob(options)
    }

    class Response private constructor(val job: UrlRequestJob?) {
        companion object {
            fun proceed(): Response = Response(null)

            fun intercept(job: UrlRequestJob): Response = Response(job)
        }
    }
}
