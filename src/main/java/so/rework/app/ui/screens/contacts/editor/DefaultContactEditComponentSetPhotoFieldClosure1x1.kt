/*
 * Passes the image at the given path through centerInsideAndConvertToByteArray, then emits the
 * bytes, their count and a true photo flag to the component, in that order.
 */
package so.rework.app.ui.screens.contacts.editor

import kotlinx.coroutines.CoroutineScope

internal class DefaultContactEditComponentSetPhotoFieldClosure1x1(
    private val component: DefaultContactEditComponent,
    private val path: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val resized: ByteArray = component.centerInsideAndConvertToByteArray(path)

        component._profilePhotoByteArray.emit(resized)
        // The size is the array length, for example 2048 for a 2048-byte result.
        component._profilePhotoSize.emit(resized.size.toLong())
        component._hasProfilePhoto.emit(true)
    }
}
