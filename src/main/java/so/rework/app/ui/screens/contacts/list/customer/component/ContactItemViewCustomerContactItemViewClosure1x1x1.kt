/*
 * Renders the default contact photo as a composable function object, reading the color from
 * colorState on each call. Because of that read, a change to the state recomposes the photo in the
 * new color, while name, email and font size stay fixed.
 */
package so.rework.app.ui.screens.contacts.list.customer.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

import so.rework.app.ui.components.image.DefaultPhoto

internal class ContactItemViewCustomerContactItemViewClosure1x1x1(
    private val name: String,
    private val emailAddress: String,
    private val calculatedFontSize: TextUnit,
    private val colorState: MutableState<Color>,
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        DefaultPhoto(
            colorState.value,
            true,
            name,
            emailAddress,
            calculatedFontSize,
        )
    }
}
