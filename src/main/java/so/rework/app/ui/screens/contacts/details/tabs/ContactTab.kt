package so.rework.app.ui.screens.contacts.details.tabs

import org.jetbrains.compose.resources.StringResource

abstract class ContactTab {
    abstract fun getTitleResource(): StringResource
    abstract fun getTabType(): ContactTabType
    abstract fun getOrderBy(): Int
}
