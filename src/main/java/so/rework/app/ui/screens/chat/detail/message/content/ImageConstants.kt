/*
 * Fixed limits for message images: at most nine are visible, so index eight is the last. Widths
 * and spacing are plain unitless integers.
 */
package so.rework.app.ui.screens.chat.detail.message.content

internal object ImageConstants {
    // Image count
    const val MAX_VISIBLE_IMAGES = 9
    const val LAST_VISIBLE_INDEX = MAX_VISIBLE_IMAGES - 1

    // Image dimensions
    object Width {
        const val SINGLE_IMAGE = 256
        const val SINGLE_IMAGE_COMMENT = 192
        const val MULTI_IMAGE_COMMENT = 232
        const val MULTI_IMAGE = 366
    }

    // Grid layout
    const val GRID_SPACING = 4
}
