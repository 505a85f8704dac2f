package so.rework.app.officemailgate

import androidx.compose.runtime.staticCompositionLocalOf

/** The announcement state of the main window, provided at start-up; null where none is provided. */
internal val LocalAnnouncementController = staticCompositionLocalOf<AnnouncementController?> { null }
