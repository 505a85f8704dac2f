/*
 * Converts the message colors into Compose text-selection colors, using selection for both the
 * handle and the background.
 */
@file:JvmName("ChatMessageTextColorsKt")

package so.rework.app.ui.screens.chat.util

import androidx.compose.foundation.text.selection.TextSelectionColors

fun ChatMessageTextColors.toTextSelectionColors() =
    TextSelectionColors(handleColor = selection, backgroundColor = selection)
