// Stand-in for JxBrowser (com.teamdev.jxbrowser.media): the members this program calls.

package com.teamdev.jxbrowser.media

/**
 * Only NONE and IMAGE here; JxBrowser's enum has more kinds.
 */
enum class MediaType {
    NONE,
    IMAGE
}
