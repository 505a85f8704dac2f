/*
 * Wraps the contact detail component in a composable grid-item lambda that draws ContactFolderView
 * for it.
 */
package so.rework.app.ui.screens.contacts.details.component

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

import so.rework.app.ui.screens.contacts.details.ContactDetailComponent

// Full-line folder card at the top of the contact card grid.
internal class ContactDetailBodyViewContactCardGridViewClosure2x1(
    private val component: ContactDetailComponent
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyStaggeredGridItemScope,
    ) {
        // The grid item scope is ignored, so the constructor's component alone decides what is
        // drawn.
        ContactFolderView(component)
    }
}
