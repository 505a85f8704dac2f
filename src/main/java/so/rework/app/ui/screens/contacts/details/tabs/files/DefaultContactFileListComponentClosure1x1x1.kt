package so.rework.app.ui.screens.contacts.details.tabs.files

import com.ninefolders.hd3.domain.model.virtual.Contact

internal class DefaultContactFileListComponentClosure1x1x1(
    private val component: DefaultContactFileListComponent,
) : suspend (Contact?) -> Unit {
    override suspend fun invoke(contact: Contact?) {
        if (contact != null) component.loadContactFileList(contact)
    }
}
