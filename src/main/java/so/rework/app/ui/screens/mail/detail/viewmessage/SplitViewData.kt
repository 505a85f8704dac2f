/*
 * Bundles split-view navigation callbacks, each keyed by a Long. The indicator lookup defaults to
 * returning null.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import so.rework.app.ui.model.MailNavigationIndicator

data class SplitViewData(
    val nextEnabled: (Long) -> Boolean,
    val previousEnabled: (Long) -> Boolean,
    val onNext: (Long) -> Unit,
    val onPrevious: (Long) -> Unit,
    val navigationIndicator: (Long) -> MailNavigationIndicator? = { null },
)
