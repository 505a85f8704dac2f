package so.rework.app.ui.screens.contacts.editor

/**
 * Default two-argument callback that does nothing with either configuration value.
 */
class DefaultContactEditComponentDialogCategoryPickerLambdaLambdaInlinedDismissDefaultClosure5x1x2 : (Any?, Any?) -> Unit {
    override fun invoke(config: Any?, oldConfiguration: Any?) {
        // The default completion callback ignores whether the dialog was dismissed.
    }
}
