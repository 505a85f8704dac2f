package so.rework.app.ui.screens.calendar.views.days

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Height of one hour row in the day and week views.
val hourHeight: Dp = 60.dp

// Height of the line between two hour rows.
val divider: Dp = 1.dp
