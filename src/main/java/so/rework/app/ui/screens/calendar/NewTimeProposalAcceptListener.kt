/*
 * Callbacks reporting progress, success with a message id, or failure while a proposed new time is
 * accepted.
 */
package so.rework.app.ui.screens.calendar

import so.rework.app.ui.model.ShowUiProgress

interface NewTimeProposalAcceptListener {
    fun onLoadingStarted(uiProgress: ShowUiProgress)
    fun onLoadingFinished()
    fun onAcceptSuccess(messageId: Int)
    fun onAcceptFailed()
}
