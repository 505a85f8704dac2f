/*
 * Pushes a new profile photo, or its absence, into the component's three photo flows, keeping the
 * bytes, the size and the has-photo flag consistent with each other.
 */
package so.rework.app.ui.screens.contacts.editor

import kotlinx.coroutines.CoroutineScope

internal class DefaultContactEditComponentSetProfilePhotoFieldClosure(
    private val value: ByteArray?,
    private val component: DefaultContactEditComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (value != null) {
            component._profilePhotoByteArray.emit(value)
            component._profilePhotoSize.emit(value.size.toLong())
            component._hasProfilePhoto.emit(true)
        } else {
            // A null value clears the photo: the size becomes 0 and the flag becomes false.
            component._profilePhotoByteArray.emit(null)
            component._profilePhotoSize.emit(0L)
            component._hasProfilePhoto.emit(false)
        }
    }
}
