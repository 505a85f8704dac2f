/*
 * Feeds each new search text of the recent-contacts picker into the component's onSearch. collect
 * does not return while the scope lives, and only the latest text is delivered.
 */
package so.rework.app.ui.screens.contacts.picker.recent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

// Filters the recent contacts whenever the picker's search text changes.
internal class DefaultRecentContactPickerComponentClosure1x2(
    private val searchKeyword: MutableStateFlow<String>,
    private val component: DefaultRecentContactPickerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        searchKeyword.collect { component.onSearch(it) }
    }
}
