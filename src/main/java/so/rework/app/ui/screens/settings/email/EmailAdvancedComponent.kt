/*
 * Describes what the e-mail advanced settings page needs: read-only flows the view collects, an
 * update call for each, and clearPictureApprovals, which has no flow of its own. It also extends
 * the progress, error and user-action dialog contracts, so the same object drives both the
 * settings and the page's dialogs.
 */
package so.rework.app.ui.screens.settings.email

import com.ninefolders.hd3.domain.model.ListAutoAdvanced
import kotlinx.coroutines.flow.StateFlow

interface EmailAdvancedComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val autoAdvanced: StateFlow<ListAutoAdvanced>
    /**
     * Known and unknown senders are separate flags with separate updates; the view gives each its
     * own dropdown.
     */
    val isKnownAlwaysShowExternalResources: StateFlow<Boolean>
    val isUnknownAlwaysShowExternalResources: StateFlow<Boolean>
    val isMarkAsReadWhenOpen: StateFlow<Boolean>
    val isMarkAsReadWhenDeleted: StateFlow<Boolean>
    val isAutoMarkAsReadWhenReplyingOrForwarding: StateFlow<Boolean>
    fun updateAutoAdvanced(value: ListAutoAdvanced)
    fun updateKnownAlwaysShowExternalResources(value: Boolean)
    fun updateUnknownAlwaysShowExternalResources(value: Boolean)
    fun clearPictureApprovals()
    fun updateMarkAsReadWhenOpen(value: Boolean)
    fun updateMarkAsReadWhenDeleted(value: Boolean)
    fun updateMarkAsReadWhenReplyingOrForwarding(value: Boolean)
}
