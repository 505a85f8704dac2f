/*
 * Exercises the category manager in edit-only mode over a customer-contact category store and
 * reads every result from the store's categories flow. The store and its IO scope belong to the
 * test instance, and the components are built on Main. A rename must keep the category id. A name
 * that differs from an existing one only in case is refused, and that refusal is seen as a toast
 * published through GlobalBroker. A delete goes through a confirmation dialog whose answer decides
 * whether the category goes.
 */
package so.rework.app.ui.screens.category

import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.subscribe
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Category
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.category.CustomerContactCategoryStore
import so.rework.app.ui.model.DialogUserAction

/** The category manager as the contacts drawer opens it: edit mode over the customer-contact categories. */
class CategoryComponentTest {
    /**
     * The SupervisorJob keeps one failing child from cancelling the scope, which the store and the
     * broker subscription share.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val store = CustomerContactCategoryStore(scope)

    private suspend fun manager(): DefaultCategoryComponent = withContext(Dispatchers.Main) {
        DefaultCategoryComponent(
            componentContext = DefaultComponentContext(LifecycleRegistry()),
            title = null,
            accountColor = 0x336699,
            categoryList = emptyList(),
            onlyEditMode = true,
            categoryStore = store,
            categoryKind = CategoryKind.CustomerContacts,
            dismiss = {},
            onSelect = {},
        )
    }

    /**
     * Waits up to 10 seconds for a list that contains name, then returns the first entry with that
     * name.
     */
    private suspend fun named(name: String): Category? = withTimeout(10_000) {
        store.categories.first { list -> list.any { it.name == name } }
    }.first { it.name == name }

    @Test
    fun addsRenamesAndRefusesATakenName() = runBlocking {
        val component = manager()
        component.newCategory("Suppliers", 0x112233)
        val added = named("Suppliers")!!
        component.editCategory(added.getCategoryId(CategoryKind.CustomerContacts)!!, "Vendors", 0x445566)
        val renamed = named("Vendors")!!
        assertEquals(added.id, renamed.id)
        assertEquals(0x445566, renamed.color)

        val toast = CompletableDeferred<String>()
        // Subscribes before the duplicate add so the toast cannot be missed. The subscription is
        // keyed by the test instance and removed afterwards. "vendors" differs from "Vendors" only
        // in case, and exactly one such name must remain.
        GlobalBroker.subscribe<EventNotification.ShowToastMessage>(this@CategoryComponentTest, scope) { toast.complete(it.message) }
        component.newCategory("vendors", 0)
        assertTrue(withTimeout(10_000) { toast.await() }.isNotBlank())
        GlobalBroker.unsubscribe(this@CategoryComponentTest)
        assertEquals(1, store.categories.value.count { it.name.equals("vendors", true) })
    }

    @Test
    fun deletingAsksFirstAndFollowsTheButtonChosen(): Unit = runBlocking {
        val component = manager()
        component.newCategory("Archive", 0x778899)
        val category = named("Archive")!!
        // The manager's screen is the active child of the component's stack, read on Main and cast
        // for its delete and dialog API.
        val child = withContext(Dispatchers.Main) { component.childStack.value.active.instance } as DefaultCategoryManagerComponent

        // Each call requests the delete on Main, waits for the confirmation dialog, and answers it
        // with action.
        suspend fun answer(action: DialogUserAction) {
            withContext(Dispatchers.Main) { child.onDeleteCategory(category) }
            val shown = withTimeout(10_000) { child.dialogState.first { it.info != null } }
            shown.resultState.onResult(action)
        }

        answer(DialogUserAction.Cancel)
        // Waits for the dialog to clear after Cancel, so the next call's wait for info cannot
        // match the dialog already answered.
        withTimeout(10_000) { child.dialogState.first { it.info == null } }
        assertTrue(store.categories.value.any { it.id == category.id })

        answer(DialogUserAction.Ok)
        withTimeout(10_000) { store.categories.first { list -> list.none { it.id == category.id } } }
    }
}
