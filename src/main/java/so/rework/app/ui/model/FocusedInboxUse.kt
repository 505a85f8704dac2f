/*
 * Focused inbox is used only when supported, enabled and showable all hold.
 */
package so.rework.app.ui.model

data class FocusedInboxUse(
    val isSupported: Boolean,
    val enabled: Boolean,
    val canShowFocusedInbox: Boolean,
) {
    val isUseInboxFocused: Boolean
        get() = isSupported && enabled && canShowFocusedInbox
}
