package so.rework.app.ui.screens.chat.util

// An HTML tag, with the attributes kept on it, that survives sanitising chat HTML.
internal data class SafeTag(
    val tagName: String,
    val attributes: List<String> = emptyList(),
)
