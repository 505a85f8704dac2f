package so.rework.app.ui.screens.contacts.drawer

import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel

sealed interface CustomerContactLabelState {
    data object Loading : CustomerContactLabelState
    data class Failed(val error: Throwable? = null) : CustomerContactLabelState
    data class Success(val items: List<CompanyContactFolderWithLabel>) : CustomerContactLabelState
}
