/*
 * Maps an Event's state to Compose colors for drawing it in a calendar view. Functions that take
 * drag and selection flags first return a fixed color for a drag target or selected event.
 * Otherwise, checks on cancellation, all-day or multi-day spans, selfAttendeeStatus, showAs and
 * past versus upcoming pick a base color, and most branches then set alpha to 0.5 for a drag
 * source. Past status comes from isBeforeNow, so the result changes as time passes even when no
 * event field changes.
 */
package so.rework.app.ui.model.calendar

import androidx.compose.ui.graphics.Color
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

fun Event.uiBackgroundColor(
    isDragSource: Boolean,
    isDragTarget: Boolean,
    isSelected: Boolean
): Color {
    val alpha = if (isDragSource) {
        0.5f
    } else {
        1.0f
    }

    // Drag target and selection override every other state and return the raw event color at full
    // opacity, even for a drag source.
    if (isDragTarget || isSelected) {
        return Color(color)
    }

    val backgroundColor = when {
        // Canceled is checked first, so a canceled all-day event is still white. A null canceled
        // counts as not canceled.
        canceled == true -> Color.White
        // All-day and multi-day events get a solid fill: a 0.7 tint once ended, otherwise the
        // plain color, since alpha 1.0 reproduces the color.
        allDay || isConsecutiveDay() -> Color(
            if (isBeforeNow()) {
                processAlphaColor(alpha = 0.7f, color = color)
            } else {
                processAlphaColor(alpha = 1.0f, color = color)
            }
        )
        selfAttendeeStatus == 3 -> Color.White
        else -> {
            // Timed events get a light tint. For example, a red channel of 200 at 0.35 gives
            // 0.65*255 + 0.35*200 = 235.75, which truncates to 235.
            val color = if (isBeforeNow()) {
                processAlphaColor(alpha = 0.1f, color = color)
            } else {
                processAlphaColor(alpha = 0.35f, color = color)
            }
            Color(color)
        }
    }

    // copy replaces alpha rather than multiplying it, so the opaque blended color ends up exactly
    // 0.5 for a drag source.
    return backgroundColor.copy(alpha = alpha)
}

fun Event.uiBorderColor(
    isDragSource: Boolean,
    isDragTarget: Boolean,
    isSelected: Boolean
): Color {
    if (isDragTarget || isSelected) {
        return Color(color)
    }

    val alpha = if (isDragSource) {
        0.5f
    } else {
        1.0f
    }

    // Only this branch applies the drag-source alpha; the other branches return their colors
    // undimmed.
    return if (canceled == true || selfAttendeeStatus == 3) {
            Color(
                if (isBeforeNow()) {
                    processAlphaColor(alpha = 0.1f, color = color)
                } else {
                    processAlphaColor(alpha = 0.35f, color = color)
                }
            ).copy(alpha = alpha)
        } else {
            // Only allDay gets a transparent border; multi-day timed events fall through to the
            // tinted border.
            if (allDay) {
                Color.Transparent
            } else {
                Color(
                    if (isBeforeNow()) {
                        processAlphaColor(alpha = 0.1f, color = color)
                    } else {
                        processAlphaColor(alpha = 0.35f, color = color)
                    }
                )
            }
        }
}

fun Event.uiTitleTextColor(
    isDragSource: Boolean,
    isDragTarget: Boolean,
    isSelected: Boolean
): Color {
    val alpha = if (isDragSource) {
        0.5f
    } else {
        1.0f
    }

    if (isDragTarget || isSelected) {
        return Color.White
    }

    // Canceled comes before the all-day check, so a canceled all-day event keeps the fixed past or
    // upcoming text color instead of white.
    val titleColor = when {
        canceled == true -> if (isBeforeNow()) {
            Color(0xffaaaaaa)
        } else {
            Color(0xff262626)
        }
        allDay || isConsecutiveDay() -> Color.White
        else -> when {
            isBeforeNow() -> {
                Color(0xffaaaaaa)
            }
            else -> {
                Color(0xff262626)
            }
        }
    }

    return titleColor.copy(alpha = alpha)
}

fun Event.uiLocationTextColor(
    isDragSource: Boolean,
    isDragTarget: Boolean,
    isSelected: Boolean
): Color {
    val alpha = if (isDragSource) {
        0.5f
    } else {
        1.0f
    }

    if (isDragTarget || isSelected) {
        return Color.White
    }

    // Uses the same branch order as uiTitleTextColor and differs only in the upcoming color.
    val locationColor = when {
        canceled == true -> if (isBeforeNow()) {
            Color(0xffaaaaaa)
        } else {
            Color(0xff6b7280)
        }
        allDay || isConsecutiveDay() -> Color.White
        else -> {
            when {
                isBeforeNow() -> {
                    Color(0xffaaaaaa)
                }
                else -> {
                    Color(0xff6b7280)
                }
            }
        }
    }

    return locationColor.copy(alpha = alpha)
}

fun Event.uiStatusBackgroundColor(
    isDragSource: Boolean,
    isDragTarget: Boolean,
    isSelected: Boolean
): Color {
    val alpha = if (isDragSource) {
        0.5f
    } else {
        1.0f
    }

    if (isDragTarget || isSelected) {
        return Color(color)
    }

    // Cancellation is not checked here, and the else branch uses the same fill as all-day events,
    // so only the selfAttendeeStatus and showAs matches turn white.
    val backgroundColor = when {
        allDay || isConsecutiveDay() -> Color(
            if (isBeforeNow()) {
                processAlphaColor(alpha = 0.7f, color = color)
            } else {
                processAlphaColor(alpha = 1.0f, color = color)
            }
        )
        selfAttendeeStatus == 3 -> Color.White
        showAs == 1 -> Color.White
        showAs == 2 -> Color.White
        else -> Color(
            if (isBeforeNow()) {
                processAlphaColor(alpha = 0.7f, color = color)
            } else {
                processAlphaColor(alpha = 1.0f, color = color)
            }
        )
    }
    return backgroundColor.copy(alpha = alpha)
}

fun Event.uiWeekDayIconTintColor(isDragTarget: Boolean): Color {
    // Applies no drag-source dimming and ignores selection.
    return if (isDragTarget || allDay || isConsecutiveDay()) {
        Color.White
    } else {
        Color(0xff666666)
    }
}

fun Event.isBeforeNow(): Boolean {
    // endMillis is read as epoch milliseconds, converted to the system default zone and compared
    // with the local wall-clock time. An event ending exactly now is not yet before now.
    val endDate = Instant.ofEpochMilli(endMillis).atZone(ZoneOffset.systemDefault()).toLocalDateTime()
    return endDate.isBefore(LocalDateTime.now())
}

// Blends the color over a grey background of the given level and returns it fully opaque.
fun processAlphaColor(value: Int = 255, alpha: Float = 0.1f, color: Int): Int {
    val redBackground = value
    val greenBackground = value
    val blueBackground = value

    val postfixR = android.graphics.Color.red(color)
    val postfixG = android.graphics.Color.green(color)
    val postfixB = android.graphics.Color.blue(color)

    // Per-channel linear mix: alpha 0 gives the background level, alpha 1 gives the color's
    // channel, and the color's own alpha byte is ignored.
    val oneMinAlpha = 1 - alpha
    val colorPostR = (oneMinAlpha * redBackground + alpha * postfixR)
    val colorPostG = (oneMinAlpha * greenBackground + alpha * postfixG)
    val colorPostB = (oneMinAlpha * blueBackground + alpha * postfixB)

    // toInt truncates, so each channel can land up to one below the exact mix.
    return android.graphics.Color.argb(
        255,
        colorPostR.toInt(),
        colorPostG.toInt(),
        colorPostB.toInt()
    )
}
