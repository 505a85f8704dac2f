/*
 * Defines the contract between the editor toolbar UI and its state holder. Read-only StateFlows
 * expose current formatting, link-popup and image-chooser state for the UI to observe. Update and
 * action methods carry user input back, mostly as nullable strings.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import android.os.Bundle

import androidx.compose.runtime.Composable

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.compose.resources.StringResource

import so.rework.app.ui.model.LinkType

interface EditorToolbarComponent {
    val toolbarItems: StateFlow<List<ToolbarAction>>

    val fontSize: StateFlow<Float>

    val fontStyle: StateFlow<String>

    val fontColor: StateFlow<Int>

    val bgColor: StateFlow<Int>

    val showLinkPopup: StateFlow<Boolean>

    val displayText: StateFlow<String>

    val url: StateFlow<String>

    val requestEditorFocus: SharedFlow<Boolean>

    val linkType: StateFlow<LinkType>

    /**
     * Actions are identified by an EffectAction.Command; onAction passes any extra parameters in
     * an Android Bundle.
     */
    fun selectedToolbar(action : EffectAction.Command, applied : Boolean)

    fun onAction(action : EffectAction.Command, argument : Bundle)

    val fontEntryValues: ArrayList<Float>

    fun updateFontSize(fontSize: String?)

    fun updateFontStyle(fontStyle: String?)

    @Composable
    fun formatFontStyle(display: String?): String

    /**
     * LinkedHashMap keeps insertion order, so iterating it yields colors in the order they were
     * added.
     */
    val textColor : LinkedHashMap<Long, StringResource>

    fun updateTextColor(value: String?)

    val backgroundColor : LinkedHashMap<Long, StringResource>

    fun updateBackgroundColor(value: String?)

    fun updateLink(displayText: String?, url: String?, type : LinkType)

    fun showLinkPopup(isShow : Boolean)

    fun onLink(urlStr: String,  text: String?, type : LinkType)

    val isOpenImageAttachment : StateFlow<Boolean>

    fun showImageChooser(isShow : Boolean)
}
