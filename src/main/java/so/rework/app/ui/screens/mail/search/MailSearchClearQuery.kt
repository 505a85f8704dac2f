/*
 * Turns search off on the mail pane, then empties the shared query text.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.runtime.MutableState

import so.rework.app.ui.screens.mail.MailPaneComponent

internal suspend fun clearMailSearchQuery(
    component: MailPaneComponent,
    queryStr: MutableState<String>,
) {
    component.onSearchActivate(false)
    queryStr.value = ""
}
