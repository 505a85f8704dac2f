/*
 * Backs the email general settings screen. Each setting is read once from the preference
 * repository into a private mutable state flow and exposed read-only to the UI. Each update method
 * launches on the component's coroutine scope, writes the repository, then emits the new value so
 * observers see it. Thread-related changes also broadcast a folder reload through the global
 * broker. Reading pane position is the one setting not emitted directly: it changes only through
 * the split mode event it publishes and then receives. The AI extraction flag and the thread
 * filter summary are filled asynchronously after construction, so both start at a placeholder
 * value.
 */
package so.rework.app.ui.screens.settings.email

import android.content.Context

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_archive
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_junk
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_sent
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_trash

import cafe.adriel.broker.GlobalBroker

import com.arkivanov.decompose.ComponentContext
import com.google.common.collect.Lists
import com.ninefolders.hd3.domain.model.EmailStartPage
import com.ninefolders.hd3.domain.model.MailListDisplayDensity
import com.ninefolders.hd3.domain.model.MailListSelectionBehavior
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.WorkspaceRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.utils.subscribe

class DefaultEmailGeneralComponent(componentContext: ComponentContext) :
    BaseComponent(componentContext),
    EmailGeneralComponent {

    private val context: Context = ServiceLocator.context
    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    private val workspaceRepository: WorkspaceRepository = ServiceLocator.workspaceRepository

    /**
     * When no user path is saved, this falls back to the external download directory. The fallback
     * is only shown and is never written to the preference.
     */
    private val _downloadPath = MutableStateFlow(
        value = preferenceRepository.userDownloadPath ?: context.externalDownloadDir.path
    )
    override val downloadPath: StateFlow<String> = _downloadPath.asStateFlow()

    private val _isOrganizeByThread = MutableStateFlow(preferenceRepository.organizeByThread)
    override val isOrganizeByThread: StateFlow<Boolean> = _isOrganizeByThread.asStateFlow()

    private val _threadFilter = MutableStateFlow(preferenceRepository.threadViewFilter)
    override val threadFilter: StateFlow<Int> = _threadFilter.asStateFlow()

    /**
     * Stays empty until the coroutine launched from init computes the text for the stored filter.
     */
    private val _threadFilterSummary = MutableStateFlow("")
    override val threadFilterSummary: StateFlow<String> = _threadFilterSummary.asStateFlow()

    private val _readingPanePosition = MutableStateFlow(preferenceRepository.readingPanePosition)
    override val readingPanePosition: StateFlow<ReadingPane> = _readingPanePosition.asStateFlow()

    private val _selectionBehavior =
        MutableStateFlow(preferenceRepository.mailListSelectionBehavior)
    override val selectionBehavior: StateFlow<MailListSelectionBehavior> =
        _selectionBehavior.asStateFlow()

    private val _displayDensity = MutableStateFlow(preferenceRepository.mailListDisplayDensity)
    override val displayDensity: StateFlow<MailListDisplayDensity> = _displayDensity.asStateFlow()

    private val _emailStartPage = MutableStateFlow(preferenceRepository.emailStartPage)
    override val emailStartPage: StateFlow<EmailStartPage> = _emailStartPage.asStateFlow()

    /**
     * Stays false until the coroutine in updateAiExtractionState reads the workspace provision.
     */
    private val _isAiExtractionEnabled = MutableStateFlow(false)
    override val isAiExtractionEnabled: StateFlow<Boolean> = _isAiExtractionEnabled.asStateFlow()

    init {
        // Rewrites the stored filter with its own value so the summary gets computed. As a side
        // effect, this also publishes a folder reload every time the component is constructed.
        updateThreadFilter(preferenceRepository.threadViewFilter)
        updateAiExtractionState()
        watchAppChange()
    }

    private fun updateAiExtractionState() {
        coroutineScope.launch {
            try {
                // A missing provision counts as disabled, and any exception from the lookup also
                // yields false, so the flag always settles to a definite value.
                val enable = workspaceRepository.provision?.enableExtraction ?: false
                _isAiExtractionEnabled.emit(enable)
            } catch (e: Exception) {
                _isAiExtractionEnabled.emit(false)
            }
        }
    }

    private fun watchAppChange() {
        // This subscription is the only thing that moves _readingPanePosition, including after
        // this component's own updateReadingPanePosition publishes the event.
        subscribe<EventNotification.SplitModeChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher
        ) {
            _readingPanePosition.emit(it.readingPane)
        }
    }

    override fun updateOrganizeByThread(enable: Boolean) {
        coroutineScope.launch {
            preferenceRepository.organizeByThread = enable
            _isOrganizeByThread.emit(enable)
            // Published only after the preference is saved and emitted, so anything handling the
            // reload reads the new value.
            GlobalBroker.publish(EventNotification.ReloadCurrentFolder)
        }
    }

    override fun updateReadingPanePosition(readingPanePosition: ReadingPane) {
        coroutineScope.launch {
            preferenceRepository.changeReadingPanePosition(readingPanePosition)
            // There is no direct emit here. The local flow updates when watchAppChange receives
            // this event.
            GlobalBroker.publish(EventNotification.SplitModeChange(readingPanePosition))
        }
    }

    override fun updateSelectionBehavior(selectionBehavior: MailListSelectionBehavior) {
        coroutineScope.launch {
            preferenceRepository.mailListSelectionBehavior = selectionBehavior
            _selectionBehavior.emit(selectionBehavior)
        }
    }

    override fun updateDisplayDensity(density: MailListDisplayDensity) {
        coroutineScope.launch {
            preferenceRepository.mailListDisplayDensity = density
            _displayDensity.emit(density)
        }
    }

    override fun updateEmailStartPage(page: EmailStartPage) {
        coroutineScope.launch {
            preferenceRepository.emailStartPage = page
            _emailStartPage.emit(page)
        }
    }

    override fun updateUserDownloadsPath(path: String?) {
        coroutineScope.launch {
            // The UI gets the fallback directory, but null is stored as-is. The preference
            // therefore stays unset, and later constructions fall back again.
            _downloadPath.emit(path ?: context.externalDownloadDir.path)
            preferenceRepository.userDownloadPath = path
        }
    }

    /**
     * A pure bit helper that writes nothing. For example, filter 5 with value 2 enabled gives 5 or
     * 2 = 7, and filter 5 with value 4 disabled gives 5 and not 4 = 1.
     */
    override fun setThreadFilter(threadFilter: Int, value: Int, enable: Boolean): Int {
        return if (enable) {
            threadFilter or value
        } else {
            threadFilter and value.inv()
        }
    }

    override fun updateThreadFilter(threadFilter: Int) {
        coroutineScope.launch {
            // The raw mask and the summary built from the same mask are both emitted before the
            // reload is published.
            preferenceRepository.threadViewFilter = threadFilter
            _threadFilter.emit(threadFilter)
            _threadFilterSummary.emit(updateThreadFilterSummary(threadFilter))
            GlobalBroker.publish(EventNotification.ReloadCurrentFolder)
        }
    }

    // Filter bits: 1 = trash, 2 = archive, 4 = sent, 8 = junk
    private suspend fun updateThreadFilterSummary(threadFilter: Int): String {
        // Labels are appended in sent, trash, archive, junk order rather than by bit value. So
        // mask 5 yields the sent label, then the trash label, joined by a comma, and mask 0 yields
        // an empty string.
        val details = Lists.newArrayList<String>()
        if ((threadFilter and 4) != 0) {
            details.add(getString(Res.string.mailbox_name_display_sent))
        }
        if ((threadFilter and 1) != 0) {
            details.add(getString(Res.string.mailbox_name_display_trash))
        }
        if ((threadFilter and 2) != 0) {
            details.add(getString(Res.string.mailbox_name_display_archive))
        }
        if ((threadFilter and 8) != 0) {
            details.add(getString(Res.string.mailbox_name_display_junk))
        }
        return details.joinToString(", ")
    }
}
