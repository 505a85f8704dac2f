/*
 * Escapes backslash first, then backquote and dollar, for JavaScript template literals.
 */
package so.rework.app.ui.screens.mail.detail.threads

internal fun String.replaceBackQuote(): String =
    replace("\\", "\\\\")
        .replace("`", "\\`")
        .replace("\$", "\\\$")
