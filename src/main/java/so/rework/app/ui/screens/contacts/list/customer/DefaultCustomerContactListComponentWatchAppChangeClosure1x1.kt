/*
 * Handles a contact refresh event by clearing the selected-item flag, recording deleted keys, and
 * then either returning early or reloading the list and publishing the event's state. The checks
 * read the component's previously emitted refresh state, while the emitted value comes from the
 * incoming event.
 */
package so.rework.app.ui.screens.contacts.list.customer

import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.CoroutineScope

internal class DefaultCustomerContactListComponentWatchAppChangeClosure1x1(
    private val component: DefaultCustomerContactListComponent,
    private val refreshContact: EventNotification.RefreshContact,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.showSelectedItem = false

        if (component._refreshState.value.state == EventNotification.RefreshState.DELETE) {
            component._refreshState.value.itemKey?.let {
                component.deletedItemList.add(it)
            }

            // 삭제 후 남은 항목이 2개 이상이면 목록을 다시 불러오지 않는다.
            val itemCount = component.listCount.value - component.deletedItemList.size
            // For example, with a list count of 5 and 2 deleted keys, 3 items remain and no reload
            // happens; with a count of 3, 1 remains and the list reloads.
            if (itemCount > 1) {
                return
            }
        }

        // 항목 업데이트 시에는 목록을 다시 불러오지 않는다.
        if (component._refreshState.value.state == EventNotification.RefreshState.UPDATE_ITEM) {
            return
        }

        component.reloadContactList()

        // This runs only after the reload, so the new state arrives with the refreshed list.
        component._refreshState.emit(
            ListRefreshState(
                refreshContact.state,
                refreshContact.currentPosition,
                refreshContact.itemKey
            )
        )
    }
}
