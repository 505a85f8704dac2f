package so.rework.app.ui.screens.contacts.editor

/**
 * Accepts the new and old configurations as Any? and ignores both.
 */
class DefaultContactEditComponentShowCategoryPickerLambdaInlinedActivateDefaultClosure86x2 : (Any?, Any?) -> Unit {
    override fun invoke(newConfiguration: Any?, oldConfiguration: Any?) {
        // Nothing to do once the slot has been activated.
    }
}
