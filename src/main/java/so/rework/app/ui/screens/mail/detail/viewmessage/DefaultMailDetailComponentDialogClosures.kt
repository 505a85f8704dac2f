package so.rework.app.ui.screens.mail.detail.viewmessage

import com.arkivanov.decompose.router.slot.dismiss
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.mail.detail.DetailDialogConfig

/** The cloud-storage sign-in finished: close its dialog. */
internal class DefaultMailDetailComponentDialogClosure1x1x1(
    private val owner: DefaultMailDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Dismissing clears the dialog slot, whichever cloud-storage dialog is in it.
        owner.dialogNavigation.dismiss()
    }
}

/** The cloud-storage sign-in was cancelled: close its dialog. */
internal class DefaultMailDetailComponentDialogClosure1x2x1(
    private val owner: DefaultMailDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Success and cancel end the same way: the slot is emptied and nothing else follows.
        owner.dialogNavigation.dismiss()
    }
}

/** The cloud-storage picker asked to close. */
internal class DefaultMailDetailComponentDialogClosure1x3x1(
    private val owner: DefaultMailDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Same dismissal as the sign-in outcomes; the slot holds one dialog at a time.
        owner.dialogNavigation.dismiss()
    }
}

/** Picking in the cloud storage was cancelled: close the picker. */
internal class DefaultMailDetailComponentDialogClosure1x6x1(
    private val owner: DefaultMailDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.dialogNavigation.dismiss()
    }
}

/** Puts [configuration] into the dialog slot. */
internal class DefaultMailDetailComponentCloudAttachmentHelperOnNeedLoginInlinedActivateDefaultClosure1x1(
    private val configuration: DetailDialogConfig,
) : (DetailDialogConfig?) -> DetailDialogConfig? {
    /**
     * The current value is ignored, so the slot always ends up holding configuration and any
     * dialog already shown is replaced.
     */
    override fun invoke(current: DetailDialogConfig?): DetailDialogConfig? = configuration
}

/** Nothing more to do once the dialog slot changed. */
internal class DefaultMailDetailComponentCloudAttachmentHelperOnNeedLoginInlinedActivateDefaultClosure1x2 : (DetailDialogConfig?, DetailDialogConfig?) -> Unit {
    /**
     * Left empty on purpose: a change of the slot needs no follow-up here.
     */
    override fun invoke(newConfiguration: DetailDialogConfig?, oldConfiguration: DetailDialogConfig?) = Unit
}

/** Puts [configuration] into the dialog slot. */
internal class DefaultMailDetailComponentCloudAttachmentHelperOnUploadAttachmentToCloudStorageInlinedActivateDefaultClosure1x1(
    private val configuration: DetailDialogConfig,
) : (DetailDialogConfig?) -> DetailDialogConfig? {
    /**
     * Same replace rule as the sign-in case: whatever dialog is in the slot is swapped for this
     * one.
     */
    override fun invoke(current: DetailDialogConfig?): DetailDialogConfig? = configuration
}

/** Nothing more to do once the dialog slot changed. */
internal class DefaultMailDetailComponentCloudAttachmentHelperOnUploadAttachmentToCloudStorageInlinedActivateDefaultClosure1x2 : (DetailDialogConfig?, DetailDialogConfig?) -> Unit {
    override fun invoke(newConfiguration: DetailDialogConfig?, oldConfiguration: DetailDialogConfig?) = Unit
}
