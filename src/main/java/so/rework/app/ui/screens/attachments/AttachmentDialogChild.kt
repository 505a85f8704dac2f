package so.rework.app.ui.screens.attachments

import so.rework.app.ui.screens.base.component.DialogComponent

/** Holds a dialog's component that is not itself a [DialogComponent] in the attachment dialog slot. */
class AttachmentDialogChild<T : Any>(
    val instance: T,
    private val onDismiss: () -> Unit,
) : DialogComponent {
    /**
     * Dismissal is left entirely to the callback given.
     */
    override fun onDismissClicked() = onDismiss()
}
