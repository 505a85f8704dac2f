// Stand-in for JxBrowser (com.teamdev.jxbrowser.engine): the members this program calls.

package com.teamdev.jxbrowser.engine

import com.teamdev.jxbrowser.net.Scheme
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback
import java.nio.file.Path

class EngineOptions private constructor(
    val renderingMode: RenderingMode,
    val licenseKey: String?,
    val userDataDir: Path?,
    val chromiumDir: Path?,
    val switches: List<String>,
    val schemes: Map<Scheme, InterceptUrlRequestCallback>
) {
    class Builder internal constructor(private val renderingMode: RenderingMode) {
        private var licenseKey: String? = null
        private var userDataDir: Path? = null
        private var chromiumDir: Path? = null
        private val switches = mutableListOf<String>()
        private val schemes = linkedMapOf<Scheme, InterceptUrlRequestCallback>()

        fun userDataDir(path: Path): Builder = apply { userDataDir = path }

        fun chromiumDir(path: Path): Builder = apply { chromiumDir = path }

        fun addSwitch(switch: String): Builder = apply { switches.add(switch) }

        fun addScheme(scheme: Scheme, callback: InterceptUrlRequestCallback): Builder =
            apply { schemes[scheme] = callback }

        fun licenseKey(key: String): Builder = apply { licenseKey = key }

        fun build(): EngineOptions = EngineOptions(
            renderingMode,
            licenseKey,
            userDataDir,
            chromiumDir,
            switches.toList(),
            schemes.toMap()
        )
    }

    companion object {
        fun newBuilder(renderingMode: RenderingMode): Builder = Builder(renderingMode)
    }
}
