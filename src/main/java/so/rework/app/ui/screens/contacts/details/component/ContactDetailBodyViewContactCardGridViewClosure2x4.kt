package so.rework.app.ui.screens.contacts.details.component

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import so.rework.app.ui.screens.contacts.details.NoteViewEntry

// Full-line notes card of the contact card grid.
internal class ContactDetailBodyViewContactCardGridViewClosure2x4(
    private val noteEntries: List<NoteViewEntry>
) : (LazyStaggeredGridItemScope, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyStaggeredGridItemScope,
        composer: Composer,
        changed: Int,
    ) {
        ContactNotesItemView(noteEntries)
    }
}
