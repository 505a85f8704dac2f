/*
 * Carries a message body's scroll top, scroll delta and total scroll height.
 */
package so.rework.app.ui.model

data class MessageBodyScroll(
    val scrollTop: Int,
    val delta: Int,
    val scrollHeight: Int,
)
