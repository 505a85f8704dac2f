package so.rework.app.ui.screens.compose

import so.rework.app.ui.screens.compose.sendmail.SendMailCallback

/** What the send/save delegate calls back: a sent or saved message leaves nothing unsaved; a finished send closes the window. */
internal class DefaultComposeComponentClosure2x1x1x2(
    private val component: DefaultComposeComponent,
) : SendMailCallback {

    /**
     * The current form becomes the baseline, so nothing counts as changed afterwards.
     */
    override fun discardChanges() {
        component.initUiForm = component.createForm()
    }

    /**
     * delaySend and showToast are not read here.
     */
    override suspend fun finishCompose(delaySend: Boolean, showToast: Boolean) {
        // Autosave stops before the window is closed.
        component.autoSaveDrafter?.stop()
        component.setOpen(false)
    }
}
