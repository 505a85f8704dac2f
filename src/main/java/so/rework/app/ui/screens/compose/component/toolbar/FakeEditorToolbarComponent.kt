/*
 * Supplies an EditorToolbarComponent whose state never changes: every StateFlow is a read-only
 * view over a flow the class keeps no handle to, so collectors only ever see the starting values.
 * The one writable channel is the public focus-request shared flow, which outside code can emit
 * into. Action callbacks are accepted and ignored.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.google.common.collect.Lists
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.compose.resources.StringResource
import so.rework.app.ui.model.LinkType
import so.rework.app.ui.screens.base.BaseComponent
import java.util.LinkedHashMap

class FakeEditorToolbarComponent(componentContext: ComponentContext) :
    BaseComponent(componentContext), EditorToolbarComponent {

    /**
     * Starts empty and nothing in this class emits to it, so toolbarItems always reports an empty
     * list.
     */
    private val _toolbarItems = MutableStateFlow(emptyList<ToolbarAction>())

    override val toolbarItems: StateFlow<List<ToolbarAction>> = _toolbarItems.asStateFlow()

    /**
     * Each of these wraps a fresh MutableStateFlow and drops the mutable reference, so the values
     * stay fixed: size 12, empty style, both colors -1, link popup hidden.
     */
    override val fontSize = MutableStateFlow(12F).asStateFlow()
    override val fontStyle = MutableStateFlow("").asStateFlow()
    override val fontColor = MutableStateFlow(-1).asStateFlow()
    override val bgColor = MutableStateFlow(-1).asStateFlow()
    override val showLinkPopup = MutableStateFlow(false).asStateFlow()

    override val displayText = MutableStateFlow("").asStateFlow()
    override val url = MutableStateFlow("").asStateFlow()
    override val linkType = MutableStateFlow<LinkType>(LinkType.Text).asStateFlow()

    /**
     * Has no replay or buffer, so an emit with no current collector is dropped, and an emit with
     * collectors suspends until each has received it.
     */
    val _requestEditorFocus = MutableSharedFlow<Boolean>()
    override val requestEditorFocus: SharedFlow<Boolean> = _requestEditorFocus.asSharedFlow()

    /**
     * Declared var, but this class only assigns it here, so it stays false unless outside code
     * replaces it.
     */
    override var isOpenImageAttachment: StateFlow<Boolean> =
        MutableStateFlow(false).asStateFlow()

    override fun showImageChooser(isShow: Boolean) {
        TODO("Not yet implemented")
    }

    override fun selectedToolbar(action: EffectAction.Command, applied: Boolean) {
        TODO("Not yet implemented")
    }

    /**
     * Ignores both the command and the bundle and changes no state.
     */
    override fun onAction(
        action: EffectAction.Command,
        argument: Bundle,
    ) = Unit

    /**
     * The getter builds a new empty list on each read, so anything a caller adds is lost on the
     * next read.
     */
    override val fontEntryValues: ArrayList<Float> get() {
        return Lists.newArrayList()
    }

    override fun updateFontSize(fontSize: String?) {
        TODO("Not yet implemented")
    }

    @Composable
    override fun formatFontStyle(fontFamily: String?): String {
        TODO("Not yet implemented")
    }

    override fun updateFontStyle(fontStyle: String?) {
        TODO("Not yet implemented")
    }

    override val textColor: LinkedHashMap<Long, StringResource> get() {
        TODO("Not yet implemented")
    }

    override fun updateTextColor(value: String?) {
        TODO("Not yet implemented")
    }

    override val backgroundColor: LinkedHashMap<Long, StringResource> get() {
        TODO("Not yet implemented")
    }

    override fun updateBackgroundColor(value: String?) {
        TODO("Not yet implemented")
    }

    override fun updateLink(displayText: String?, url: String?, type: LinkType) {
        TODO("Not yet implemented")
    }

    override fun showLinkPopup(isShow: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onLink(urlStr: String, text: String?, type: LinkType) {
        TODO("Not yet implemented")
    }
}
