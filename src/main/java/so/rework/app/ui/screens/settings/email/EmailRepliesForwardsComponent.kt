/*
 * Declares and implements the replies-and-forwards settings. Each option is read from the
 * preference repository once, when the component is built, held in a private MutableStateFlow and
 * exposed read-only. Every update writes through the PreferenceRepositoryImpl cast and then sets
 * its flow, so the view sees the new choice even when the write is skipped. The reply header is
 * stored as its value rather than as the enum, so it is converted on load and on save.
 */
package so.rework.app.ui.screens.settings.email

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.repository.PreferenceRepositoryImpl
import com.ninefolders.hd3.domain.model.ComposeBodyOption
import com.ninefolders.hd3.domain.model.ComposeSeparatorOption
import com.ninefolders.hd3.domain.status.ui.ReplyHeader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent

interface EmailRepliesForwardsComponent {
    val replyOption: StateFlow<ComposeBodyOption>
    val forwardOption: StateFlow<ComposeBodyOption>
    val replyHeaderOption: StateFlow<ReplyHeader>
    val separatorOption: StateFlow<ComposeSeparatorOption>

    fun updateReplyOption(option: ComposeBodyOption)
    fun updateForwardOption(option: ComposeBodyOption)
    fun updateReplyHeaderOption(option: ReplyHeader)
    fun updateSeparatorOption(option: ComposeSeparatorOption)
}

class DefaultEmailRepliesForwardsComponent(
    componentContext: ComponentContext,
) : BaseComponent(componentContext), EmailRepliesForwardsComponent {

    private val preferenceRepository = ServiceLocator.preferenceRepository
    /**
     * Null when the repository is another implementation; all four writes then do nothing.
     */
    private val prefs = preferenceRepository as? PreferenceRepositoryImpl

    /**
     * Read through the repository interface, so the starting values don't depend on the cast.
     */
    private val _replyOption = MutableStateFlow(preferenceRepository.composeReplyOption)
    override val replyOption: StateFlow<ComposeBodyOption> = _replyOption.asStateFlow()
    private val _forwardOption = MutableStateFlow(preferenceRepository.composeForwardOption)
    override val forwardOption: StateFlow<ComposeBodyOption> = _forwardOption.asStateFlow()
    /**
     * Looks up the entry whose value equals the stored one; a stored value matching no entry
     * starts as ReplyHeader.Provider.
     */
    private val _replyHeaderOption = MutableStateFlow(
        ReplyHeader.entries.firstOrNull { it.value == preferenceRepository.composeReplyHeaderOption } ?: ReplyHeader.Provider
    )
    override val replyHeaderOption: StateFlow<ReplyHeader> = _replyHeaderOption.asStateFlow()
    private val _separatorOption = MutableStateFlow(preferenceRepository.separatorOption)
    override val separatorOption: StateFlow<ComposeSeparatorOption> = _separatorOption.asStateFlow()

    override fun updateReplyOption(option: ComposeBodyOption) {
        prefs?.setComposeReplyOption(option)
        _replyOption.value = option
    }

    override fun updateForwardOption(option: ComposeBodyOption) {
        prefs?.setComposeForwardOption(option)
        _forwardOption.value = option
    }

    override fun updateReplyHeaderOption(option: ReplyHeader) {
        // Saves option.value, the field the load above matches on, so a saved header reloads as
        // the same entry as long as no two entries share a value.
        prefs?.setComposeReplyHeaderOption(option.value)
        _replyHeaderOption.value = option
    }

    override fun updateSeparatorOption(option: ComposeSeparatorOption) {
        prefs?.setSeparatorOption(option)
        _separatorOption.value = option
    }
}
