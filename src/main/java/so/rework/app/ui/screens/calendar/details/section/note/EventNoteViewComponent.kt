package so.rework.app.ui.screens.calendar.details.section.note

import com.teamdev.jxbrowser.browser.Browser
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.base.component.DialogComponent

/** Shows an event's note (plain text or HTML) in its own viewer. */
interface EventNoteViewComponent : DialogComponent {
    val isHtml: StateFlow<Boolean>
    val note: StateFlow<String>
    /**
     * Set by the note loader when an HTML note gets a browser.
     */
    var browser: Browser?
    val selectionWebItem: StateFlow<WebContextParam?>
}
