package so.rework.app.ui.screens.chat.util

enum class ChatTextAnnotationType {
    UNKNOWN,
    PERSON,
    LINK,
}
