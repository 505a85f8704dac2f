/*
 * Chat detail window contract: an app window that can show user action dialogs and has a panel
 * layout.
 */
package so.rework.app.ui.screens.chat.detail

import com.arkivanov.decompose.router.panels.ChildPanels
import com.arkivanov.decompose.value.Value
import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

interface ChatDetailWindowComponent : AppWindowComponent, UserActionDialogComponent {
    /**
     * Main and detail panels both hold ChatDetailComponent; the extra panel types are Nothing, so
     * no extra panel can exist.
     */
    val panels: Value<ChildPanels<*, ChatDetailComponent, *, ChatDetailComponent, Nothing, Nothing>>
}
