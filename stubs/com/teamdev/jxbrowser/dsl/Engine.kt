// Stand-in for JxBrowser (com.teamdev.jxbrowser.dsl): the members this program calls.

package com.teamdev.jxbrowser.dsl

import com.teamdev.jxbrowser.engine.EngineOptions

fun Engine(options: EngineOptions): com.teamdev.jxbrowser.engine.Engine =
    com.teamdev.jxbrowser.engine.Engine(options)
