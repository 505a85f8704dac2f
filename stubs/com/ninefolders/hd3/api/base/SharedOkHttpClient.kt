// Stand-in for the maker's core library (com.ninefolders.hd3.api.base.SharedOkHttpClient): one OkHttp client the app shares, shut down on exit.
package com.ninefolders.hd3.api.base

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object SharedOkHttpClient {
    @Volatile
    private var client: OkHttpClient? = null

    val instance: OkHttpClient
        get() = client ?: synchronized(this) {
            client ?: OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
                .also { client = it }
        }

    fun shutdown() {
        val current = synchronized(this) { client.also { client = null } } ?: return
        current.dispatcher.executorService.shutdown()
        current.connectionPool.evictAll()
        current.cache?.close()
    }
}
