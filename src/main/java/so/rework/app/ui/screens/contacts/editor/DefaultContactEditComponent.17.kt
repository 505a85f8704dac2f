package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.categories

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Category
import com.ninefolders.hd3.domain.model.virtual.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.data.category.CustomerContactCategoryStore
import so.rework.app.data.category.GoogleCategoryStore
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.category.DefaultCategoryComponent
import so.rework.app.ui.screens.contacts.details.DefaultContactDetailComponent
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.windows.AppRouter

class DefaultContactEditComponent(
    componentContext: ComponentContext,
    val account: Account,
    private val contact: Contact?,
    private val appRouter: AppRouter
) : BaseAppWindowComponent(componentContext), ContactEditComponent {

    private val categoryPickerNavigation = SlotNavigation<CategoryDialogConfig>()

    private val dialogCategoryPicker = childSlot(
        source = categoryPickerNavigation,
        serializer = null,
        handleBackButton = false
    ) { config, componentContext ->
        when (config) {
            is CategoryDialogConfig.CustomerContactCategoryConfig -> {
                DefaultCategoryComponent(
                    componentContext = componentContext,
                    title = null,
                    accountColor = account.accountColor,
                    categoryList = config.categoryList,
                    categoryStore = CustomerContactCategoryStore(coroutineScope),
                    kind = CategoryKind.CustomerContacts,
                    onDismiss = {
                        // Closes the category picker
                        categoryPickerNavigation.navigate(
                            DefaultContactEditComponentDialogCategoryPickerLambdaLambdaInlinedDismissDefaultClosure5x1x1,
                            DefaultContactEditComponentDialogCategoryPickerLambdaLambdaInlinedDismissDefaultClosure5x1x2()
                        )
                    },
                    onSave = { updateCategoryList ->
                        categoryList.value = updateCategoryList
                    }
                )
            }

            is CategoryDialogConfig.GmailContactCategoryConfig -> {
                DefaultCategoryComponent(
                    componentContext = componentContext,
                    title = Res.string.categories,
                    accountColor = config.account.accountColor,
                    categoryList = config.categoryList,
                    categoryStore = GoogleCategoryStore(
                        coroutineScope,
                        config.account.id,
                        config.categoryList,
                        ServiceLocator.categoryRepository,
                        CategoryKind.GoogleContacts
                    ),
                    kind = CategoryKind.GoogleContacts,
                    onDismiss = {
                        // Closes the category picker
                        categoryPickerNavigation.navigate(
                            DefaultContactEditComponentDialogCategoryPickerLambdaLambdaInlinedDismissDefaultClosure5x3x1,
                            DefaultContactEditComponentDialogCategoryPickerLambdaLambdaInlinedDismissDefaultClosure5x3x2()
                        )
                    },
                    onSave = { updateCategoryList ->
                        categoryList.value = updateCategoryList
                    }
                )
            }
        }
    }

    var categoryList = mutableStateOf<List<Category>>(emptyList())
        private set
    private val contactDetailsSlotNavigation = SlotNavigation<DetailDialogConfig>()

    private val dialog = childSlot(
        source = contactDetailsSlotNavigation,
        serializer = null,
        handleBackButton = true
    ) { config, childComponentContext ->
        when (config) {
            is DetailDialogConfig.ContactDetailsConfig -> {
                DefaultContactDetailComponent(
                    componentContext = childComponentContext,
                    account = account,
                    folder = null,
                    mode = EntryMode.CustomerContact,
                    contact = config.contact,
                    appRouter = appRouter,
                    onDismiss = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultContactEditComponentDialogClosure1x1x1(this@DefaultContactEditComponent)
                        )
                    }
                )
            }
        }
    }

    override fun showContactDetails(contact: Contact) {
        contactDetailsSlotNavigation.activate(
            DetailDialogConfig.ContactDetailsConfig(contact)
        )
    }

    companion object

    sealed interface CategoryDialogConfig {
        data class GmailContactCategoryConfig(val account: Account, val categoryList: List<Category>) :
            CategoryDialogConfig

        data class CustomerContactCategoryConfig(val categoryList: List<Category>) :
            CategoryDialogConfig
    }

    sealed interface DetailDialogConfig {
        data class ContactDetailsConfig(val contact: Contact) : DetailDialogConfig
    }
}
