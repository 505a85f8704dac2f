/*
 * Parses a link type string. Only the exact lowercase strings "html", "text" and "image" match,
 * and null or anything else, including "HTML", falls back to Text.
 */
package so.rework.app.ui.model

enum class LinkType {
    Text, Image, Html;

    companion object {
        fun of(type: String?): LinkType {
            return when (type) {
                "html" -> {
                    Html
                }
                "text" -> {
                    Text
                }
                "image" -> {
                    Image
                }
                else -> {
                    Text
                }
            }
        }
    }
}
