// Stand-in for JxBrowser (com.teamdev.jxbrowser.engine): the members this program calls.

package com.teamdev.jxbrowser.engine

import com.teamdev.jxbrowser.ObjectClosedException
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.permission.Permissions
import com.teamdev.jxbrowser.profile.Profiles
import com.teamdev.jxbrowser.spellcheck.SpellChecker

/** An engine holding its options, profiles, permissions and spell checker. It starts no Chromium. */
class Engine internal constructor(val options: EngineOptions) {
    private val profiles = Profiles()
    private val permissions = Permissions()
    private val spellChecker = SpellChecker()

    @Volatile
    var isClosed: Boolean = false
        private set

    /**
     * JxBrowser throws ObjectClosedException here once the engine is closed; this stub still
     * returns these after close.
     */
    fun profiles(): Profiles = profiles

    fun newBrowser(): Browser {
        if (isClosed) throw ObjectClosedException("Engine is closed")
        return profiles.defaultProfile().newBrowser()
    }

    fun permissions(): Permissions = permissions

    fun spellChecker(): SpellChecker = spellChecker

    fun close() {
        if (isClosed) return
        isClosed = true
        profiles.closeAll()
    }
}
