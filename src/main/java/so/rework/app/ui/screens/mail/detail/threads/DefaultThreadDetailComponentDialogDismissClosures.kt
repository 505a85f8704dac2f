package so.rework.app.ui.screens.mail.detail.threads

import com.arkivanov.decompose.router.slot.dismiss
import kotlinx.coroutines.CoroutineScope

/** The cloud-storage sign-in finished: close its dialog. */
internal class DefaultThreadDetailComponentDialogClosure1x1x1(
    private val owner: DefaultThreadDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Empties the dialog slot.
        owner.dialogNavigation.dismiss()
    }
}

/** The cloud-storage sign-in was cancelled: close its dialog. */
internal class DefaultThreadDetailComponentDialogClosure1x2x1(
    private val owner: DefaultThreadDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Empties the dialog slot.
        owner.dialogNavigation.dismiss()
    }
}

/** The cloud-storage picker asked to close. */
internal class DefaultThreadDetailComponentDialogClosure1x3x1(
    private val owner: DefaultThreadDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Empties the dialog slot.
        owner.dialogNavigation.dismiss()
    }
}

/** Picking in the cloud storage was cancelled: close the picker. */
internal class DefaultThreadDetailComponentDialogClosure1x6x1(
    private val owner: DefaultThreadDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Empties the dialog slot, so nothing is attached.
        owner.dialogNavigation.dismiss()
    }
}
