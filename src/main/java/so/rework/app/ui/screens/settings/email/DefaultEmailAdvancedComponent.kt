/*
 * Backs an advanced email settings screen by mirroring preference repository values as read-only
 * state flows. Each setting is read once at construction into a private MutableStateFlow and
 * exposed as a StateFlow. Every update method launches on the component's coroutine scope, writes
 * the repository first and then emits the same value, so observers only see values that have
 * already been stored. The flows are not re-read afterwards, so changes written to the repository
 * from elsewhere do not reach them. Clearing picture approvals is the one action that asks the
 * user first, through a dialog, before touching the repository.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.ui.graphics.Color
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.clear_picture_approvals
import app.rendavan.desktop.desktop.generated.resources.clear_picture_approvals_comment
import app.rendavan.desktop.desktop.generated.resources.exclamation
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.ListAutoAdvanced
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent

class DefaultEmailAdvancedComponent(
    componentContext: ComponentContext
) : BaseComponent(componentContext), EmailAdvancedComponent {

    /**
     * Every read and write in this component goes through this single repository instance.
     */
    private val preferenceRepository = ServiceLocator.preferenceRepository
    /**
     * Holds a snapshot of the stored value taken at construction; later repository changes only
     * appear here through updateAutoAdvanced.
     */
    private val _autoAdvanced = MutableStateFlow(preferenceRepository.autoAdvanced)
    override val autoAdvanced: StateFlow<ListAutoAdvanced> = _autoAdvanced.asStateFlow()

    /**
     * Unlike the other settings, this one and the next are read and written through methods rather
     * than properties.
     */
    private val _isKnownAlwaysShowExternalResources =
        MutableStateFlow(preferenceRepository.isKnownAlwaysShowExternalResources())
    override val isKnownAlwaysShowExternalResources: StateFlow<Boolean> =
        _isKnownAlwaysShowExternalResources.asStateFlow()

    private val _isUnknownAlwaysShowExternalResources =
        MutableStateFlow(preferenceRepository.isUnknownAlwaysShowExternalResources())
    override val isUnknownAlwaysShowExternalResources: StateFlow<Boolean> =
        _isUnknownAlwaysShowExternalResources.asStateFlow()

    private val _isMarkAsReadWhenOpen =
        MutableStateFlow(preferenceRepository.isMarkAsReadWhenOpen)
    override val isMarkAsReadWhenOpen: StateFlow<Boolean> =
        _isMarkAsReadWhenOpen.asStateFlow()

    private val _isMarkAsReadWhenDeleted =
        MutableStateFlow(preferenceRepository.isMarkAsReadWhenDeleted)
    override val isMarkAsReadWhenDeleted: StateFlow<Boolean> =
        _isMarkAsReadWhenDeleted.asStateFlow()

    private val _isAutoMarkAsReadWhenReplyingOrForwarding =
        MutableStateFlow(preferenceRepository.isAutoMarkAsReadWhenReplyingOrForwarding)
    override val isAutoMarkAsReadWhenReplyingOrForwarding: StateFlow<Boolean> =
        _isAutoMarkAsReadWhenReplyingOrForwarding.asStateFlow()

    override fun updateAutoAdvanced(value: ListAutoAdvanced) {
        // The caller returns before the write happens, so the flow keeps its old value until the
        // launched block runs.
        coroutineScope.launch {
            preferenceRepository.autoAdvanced = value
            // Emitting after the assignment keeps the flow in step with storage. A StateFlow does
            // not notify collectors when the new value equals the current one.
            _autoAdvanced.emit(value)
        }
    }

    override fun updateKnownAlwaysShowExternalResources(value: Boolean) {
        coroutineScope.launch {
            preferenceRepository.setKnownAlwaysShowExternalResources(value)
            _isKnownAlwaysShowExternalResources.emit(value)
        }
    }

    override fun updateUnknownAlwaysShowExternalResources(value: Boolean) {
        coroutineScope.launch {
            preferenceRepository.setUnknownAlwaysShowExternalResources(value)
            _isUnknownAlwaysShowExternalResources.emit(value)
        }
    }

    override fun clearPictureApprovals() {
        coroutineScope.launch {
            // getString suspends while it loads the strings, which is why the dialog is built
            // inside the coroutine.
            val dialog = DialogInfo(
                title = StringValue(rawString = getString(Res.string.clear_picture_approvals)),
                message = StringValue(rawString = getString(Res.string.clear_picture_approvals_comment)),
                icon = DrawableValue(Res.drawable.exclamation, Color(0xFF111827)),
            )
            // Suspends until the user answers. Any result other than Ok leaves the stored
            // approvals untouched.
            when (showUserActionDialogAndWait(dialog)) {
                DialogUserAction.Ok -> {
                    // No flow is updated here because this component exposes no state for the
                    // approvals.
                    preferenceRepository.clearImageFromSender()
                }
                else -> {}
            }
        }
    }

    override fun updateMarkAsReadWhenOpen(value: Boolean) {
        coroutineScope.launch {
            // Same write-then-emit order as the other toggles.
            preferenceRepository.isMarkAsReadWhenOpen = value
            _isMarkAsReadWhenOpen.emit(value)
        }
    }

    override fun updateMarkAsReadWhenDeleted(value: Boolean) {
        coroutineScope.launch {
            preferenceRepository.isMarkAsReadWhenDeleted = value
            _isMarkAsReadWhenDeleted.emit(value)
        }
    }

    override fun updateMarkAsReadWhenReplyingOrForwarding(value: Boolean) {
        coroutineScope.launch {
            // The repository property carries an extra "Auto" prefix that the update method's name
            // does not.
            preferenceRepository.isAutoMarkAsReadWhenReplyingOrForwarding = value
            _isAutoMarkAsReadWhenReplyingOrForwarding.emit(value)
        }
    }
}
