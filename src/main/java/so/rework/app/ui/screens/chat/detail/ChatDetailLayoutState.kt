/*
 * Lists five placements of a chat detail pane: single, overlaid below or above, or split left or
 * right.
 */
package so.rework.app.ui.screens.chat.detail

/**
 * Each case is a singleton object, so every helper below is a plain type check with no equality
 * needed.
 */
sealed interface ChatDetailLayoutState {
	object Single : ChatDetailLayoutState
	object OverlayBelow : ChatDetailLayoutState
	object OverlayAbove : ChatDetailLayoutState
	object SplitLeft : ChatDetailLayoutState
	object SplitRight : ChatDetailLayoutState

	fun isSingle() = this is Single
	fun isOverlayBelow() = this is OverlayBelow
	fun isOverlayAbove() = this is OverlayAbove
	fun isSplitLeft() = this is SplitLeft
	fun isSplitRight() = this is SplitRight
}
