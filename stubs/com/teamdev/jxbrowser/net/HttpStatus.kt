// Stand-in for JxBrowser (com.teamdev.jxbrowser.net): the members this program calls.

package com.teamdev.jxbrowser.net

/**
 * Only OK here; JxBrowser's HttpStatus lists the standard status codes.
 */
enum class HttpStatus(val code: Int) {
    OK(200)
}
