package so.rework.app.ui.screens.contacts.drawer

// Slot transformer that clears the active configuration.
object DefaultNavigationCompanyDrawerComponentDialogCategoryPickerLambdaLambdaInlinedDismissDefaultClosure5x4x1 : (Any?) -> Any? {
    /**
     * Ignores the current value; null leaves no child in the slot.
     */
    override fun invoke(value: Any?): Any? = null
}
