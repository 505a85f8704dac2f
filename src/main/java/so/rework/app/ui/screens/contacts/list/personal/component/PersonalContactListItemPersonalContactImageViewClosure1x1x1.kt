/*
 * Builds a coroutine body that loads the profile photo for id and writes the result, which may be
 * null, into photoBytes.
 */
package so.rework.app.ui.screens.contacts.list.personal.component

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal fun PersonalContactListItemPersonalContactImageViewClosure1x1x1(
    loadProfilePhoto: (id: Long) -> ByteArray?,
    id: Long,
    photoBytes: MutableState<ByteArray?>
): suspend CoroutineScope.() -> Unit = {
    photoBytes.value = loadProfilePhoto(id)
}
