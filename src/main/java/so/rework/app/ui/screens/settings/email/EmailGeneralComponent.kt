/*
 * Describes what the e-mail general settings page needs: flows for the download folder, threading,
 * reading pane, list selection and density, start page and AI extraction, along with update calls
 * and the progress, error and user-action dialog contracts. The thread filter is an Int with a
 * separate summary string beside it.
 */
package so.rework.app.ui.screens.settings.email

import com.ninefolders.hd3.domain.model.EmailStartPage
import com.ninefolders.hd3.domain.model.MailListDisplayDensity
import com.ninefolders.hd3.domain.model.MailListSelectionBehavior
import com.ninefolders.hd3.domain.model.ReadingPane
import kotlinx.coroutines.flow.StateFlow

interface EmailGeneralComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val downloadPath: StateFlow<String>
    val isOrganizeByThread: StateFlow<Boolean>
    val threadFilter: StateFlow<Int>
    val threadFilterSummary: StateFlow<String>
    val readingPanePosition: StateFlow<ReadingPane>
    val selectionBehavior: StateFlow<MailListSelectionBehavior>
    val displayDensity: StateFlow<MailListDisplayDensity>
    val emailStartPage: StateFlow<EmailStartPage>
    val isAiExtractionEnabled: StateFlow<Boolean>
    fun updateOrganizeByThread(enable: Boolean)
    fun updateReadingPanePosition(readingPanePosition: ReadingPane)
    fun updateSelectionBehavior(selectionBehavior: MailListSelectionBehavior)
    fun updateDisplayDensity(density: MailListDisplayDensity)
    fun updateEmailStartPage(page: EmailStartPage)
    /**
     * Takes a nullable path, while downloadPath is exposed as a non-null String.
     */
    fun updateUserDownloadsPath(path: String?)
    /**
     * Takes the current filter, a value and a flag, and returns an Int of the same kind
     * updateThreadFilter accepts, so its result can be passed on to it.
     */
    fun setThreadFilter(threadFilter: Int, value: Int, enable: Boolean): Int
    fun updateThreadFilter(threadFilter: Int)
}
