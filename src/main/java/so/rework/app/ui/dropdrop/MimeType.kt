package so.rework.app.ui.dropdrop

/** The kind of data a drag carries. */
enum class MimeType(val value: String) {
    /**
     * The value is the standard MIME string for plain text.
     */
    TEXT_PLAIN("text/plain"),
}
