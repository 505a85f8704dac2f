/*
 * Exposes whether notices are showing, and a Decompose slot that holds at most one notice child,
 * keyed by its NoticeState.
 */
package so.rework.app.ui.screens.notices

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.StateFlow

interface NoticeComponent {
    val showNotice: StateFlow<Boolean>
    val noticeChild: Value<ChildSlot<NoticeState, NoticeChildComponent>>
}
