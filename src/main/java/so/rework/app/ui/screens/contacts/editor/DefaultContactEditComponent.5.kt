package so.rework.app.ui.screens.contacts.editor

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_add_to_company_contacts
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.contact.CustomerContactError
import com.ninefolders.hd3.domain.model.contact.CustomerContactStatus
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.screens.base.BaseAppWindowComponent

class DefaultContactEditComponent(
    componentContext: AppComponentContext,
) : ContactEditComponent, BaseAppWindowComponent(componentContext) {
    private val _loading = MutableSharedFlow<Boolean>(extraBufferCapacity = 1, onBufferOverflow = DROP_OLDEST)
    private val _customerContactErrorDialog = MutableSharedFlow<CustomerContactError>(extraBufferCapacity = 1, onBufferOverflow = DROP_OLDEST)

    // Shows loading while the action runs on the IO dispatcher; a failed result is reported
    // with a toast and the given error dialog.
    private suspend fun saveOrUpdateCustomerContact(
        errorType: CustomerContactError,
        execute: suspend (ContactEntity) -> CustomerContactStatus
    ): CustomerContactStatus {
        try {
            _loading.emit(true)
            return withContext(
                Dispatchers.IO,
                DefaultContactEditComponentSaveOrUpdateCustomerContactResultClosure(this, execute)
            ).let {
                if (it.isFailed()) {
                    GlobalBroker.publish(
                        EventNotification.ShowToastMessage(
                            message = getString(Res.string.error_add_to_company_contacts),
                            screenType = ScreenType(AppPane.ContactsPane)
                        )
                    )

                    _customerContactErrorDialog.emit(errorType)
                }

                it
            }
        } finally {
            _loading.emit(false)
        }
    }
}
