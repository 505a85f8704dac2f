/*
 * Drives a category dialog that switches between a picker screen and a manager screen through a
 * Decompose child stack, and keeps the dialog state in StateFlows that the UI and the child
 * components observe. Each time the child factory builds a screen, it records the mode, the
 * category kind and the window title. Both children share this component's search flow, so they
 * filter by the same query. The selection starts as a separate list copied from the constructor's
 * list, is replaced by the picker, is patched after an edit, and is handed to onSelect on confirm.
 * Creating or editing a category first checks the name against the store's current categories,
 * then calls the store and raises requestRefresh, which completeRefresh clears.
 */
package so.rework.app.ui.screens.category

import android.util.Log

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.already_a_category_with_this_name

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.CategoryKind
import com.ninefolders.hd3.domain.model.virtual.Category
import com.rework.foundation.exception.ServiceError
import com.rework.foundation.exception.ServiceErrorException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

import so.rework.app.data.category.CategoryPermission
import so.rework.app.data.category.CategoryStore
import so.rework.app.ui.screens.base.BaseComponent

/**
 * When onlyEditMode is true, the dialog opens on the manager screen and closing it closes the
 * whole dialog. categoryKind is reassigned by the child factory whenever a screen is created.
 */
class DefaultCategoryComponent(
    componentContext: ComponentContext,
    private val title: StringResource?,
    private val accountColor: Int,
    private val categoryList: List<Category>,
    private val onlyEditMode: Boolean = false,
    private val categoryStore: CategoryStore,
    private var categoryKind: CategoryKind = CategoryKind.CustomerContacts,
    private val dismiss: () -> Unit,
    private val onSelect: (List<Category>) -> Unit,
): BaseComponent(componentContext), CategoryComponent {
    /**
     * Read once at construction, so later changes to the store's permission value are not seen
     * here.
     */
    override val permission: CategoryPermission = categoryStore.permission

    private val _windowTitle = MutableStateFlow("")
    override val windowTitle: StateFlow<String> = _windowTitle.asStateFlow()

    private val _mode: MutableStateFlow<CategoryDialogMode> =
        MutableStateFlow(CategoryDialogMode.Picker)
    override val mode: StateFlow<CategoryDialogMode> = _mode.asStateFlow()

    private val _showEditDialog: MutableStateFlow<CategoryEdit> =
        MutableStateFlow(CategoryEdit(isShow = false, isNew = true, id = "", name = "", color = 0))
    override val showEditDialog: StateFlow<CategoryEdit> = _showEditDialog.asStateFlow()

    private val _requestNewCategory = MutableStateFlow(false)
    override val requestNewCategory: StateFlow<Boolean> = _requestNewCategory.asStateFlow()

    private val _requestRefresh = MutableStateFlow(false)
    override val requestRefresh: StateFlow<Boolean> = _requestRefresh.asStateFlow()

    private val _searchString = MutableStateFlow("")
    override val searchString: StateFlow<String> = _searchString.asStateFlow()

    /**
     * A separate list, so the picker can change the selection without touching the caller's
     * categoryList.
     */
    private val selectedCategoryList = ArrayList<Category>().apply {
        clear()
        addAll(categoryList)
    }

    private val navigation: StackNavigation<CategoryDialogState> = StackNavigation()
    /**
     * With serializer null the stack is not saved for state restoration, and handleBackButton
     * false keeps system back presses from popping it.
     */
    private val stack =
        childStack(
            source = navigation,
            serializer = null,
            initialConfiguration = if (onlyEditMode) {
                CategoryDialogState(CategoryDialogMode.Manager, categoryKind)
            } else {
                CategoryDialogState(CategoryDialogMode.Picker, categoryKind)
            },
            handleBackButton = false,
            childFactory = ::child,
        )

    override val childStack: Value<ChildStack<*, BaseComponent>> = stack

    override fun searchKeyword(keyword: String) {
        coroutineScope.launch {
            _searchString.emit(keyword)
        }
    }

    /**
     * Picker always closes the dialog. Manager closes it only in onlyEditMode; otherwise it
     * returns to the picker, so a user who opened the manager from the picker lands back in the
     * picker.
     */
    override fun onDismissClicked() {
        if (_mode.value == CategoryDialogMode.Picker) {
            dismiss()
        } else {
            if (onlyEditMode) {
                dismiss()
            } else {
                // bringToFront moves an equal configuration to the top instead of stacking a
                // duplicate screen.
                navigation.bringToFront(CategoryDialogState(CategoryDialogMode.Picker, categoryKind))
            }
        }
    }

    override fun onSelectCategory() {
       onSelect(selectedCategoryList)
    }

    override fun onShowNewCategoryDialog() {
        _showEditDialog.value = _showEditDialog.value.copy(
            isShow = true,
            isNew = true,
            name = "",
            color = accountColor,
        )
    }

    override fun onShowEditCategoryDialog(category: Category) {
        _showEditDialog.value = _showEditDialog.value.copy(
            isShow = true,
            isNew = false,
            id = category.getCategoryId(categoryKind) ?: category.id.toString(),
            name = category.name,
            color = category.color,
        )
    }

    override fun onDismissEditDialog() {
        _showEditDialog.value = _showEditDialog.value.copy(
            isShow = false,
        )
    }

    override fun editCategory(id: String, name: String, color: Int) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val categories = getAllCategories()
                // Another category (not the one being edited) already uses this name
                val ret = categories.any { category ->
                    category.getCategoryId(categoryKind) != id && category.name.equals(name, true)
                }

                // Thrown so that it reaches the same catch block as store failures, where this
                // error alone becomes a user message.
                if (ret) {
                    throw ServiceErrorException(ServiceError.AlreadyExist, "exists category")
                }

                // If the store returns false, nothing is refreshed and the dialog stays open.
                if (categoryStore.editCategory(id, name, color)) {
                    _requestRefresh.emit(true)

                    // Remove-then-add moves the edited entry to the end. For example, a selection
                    // [A, B] with B renamed to C becomes [A, C], and a selection [B, A] also
                    // becomes [A, C].
                    val find = selectedCategoryList.find { it.getCategoryId(categoryKind) == id }
                    find?.also { category ->
                        selectedCategoryList.remove(category)
                        selectedCategoryList.add(category.copy(name = name, color = color))
                    }

                    onDismissEditDialog()
                }
            } catch (e: Exception) {
                // A duplicate name gets a localized message passed to a block launched on the
                // component scope. Any other error is only logged, and the edit dialog stays open.
                if (e is ServiceErrorException && e.error == ServiceError.AlreadyExist) {
                    val msg = getString(Res.string.already_a_category_with_this_name)
                    coroutineScope.launch(block = DefaultCategoryComponentEditCategoryClosure1x3(msg))
                } else {
                    Log.e("Error editing category", e.message)
                }
            }
        }
    }

    override fun onShowCategoryEditMode() {
        navigation.bringToFront(CategoryDialogState(CategoryDialogMode.Manager, categoryKind))
    }

    override fun newCategory(name: String, color: Int) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val categories = getAllCategories()
                // Unlike editCategory, no id is excluded here, and the match ignores case, so
                // "Work" clashes with "work".
                val ret = categories.any { category ->
                    category.name.equals(name, true)
                }

                if (ret) {
                    throw ServiceErrorException(ServiceError.AlreadyExist, "exists category")
                }

                if (categoryStore.newCategory(name, color)) {
                    _requestRefresh.emit(true)
                    onDismissEditDialog()
                }
            } catch (e: Exception) {
                if (e is ServiceErrorException && e.error == ServiceError.AlreadyExist) {
                    val msg = getString(Res.string.already_a_category_with_this_name)
                    coroutineScope.launch(block = DefaultCategoryComponentNewCategoryClosure1x1(msg))
                } else {
                    Log.e("Error creating category", e.message)
                }
            }
        }
    }

    /**
     * StateFlow drops a value equal to the current one, so requestRefresh must go back to false
     * before the next true is observed.
     */
    override fun completeRefresh() {
        _requestRefresh.value = false
    }

    private suspend fun getAllCategories(): List<Category> {
        // Returns the store's current snapshot without querying again, so the duplicate check only
        // sees categories already loaded into the flow.
        return categoryStore.categories.value
    }

    private fun child(
        config: CategoryDialogState,
        componentContext: ComponentContext,
    ): BaseComponent {
        // Overwrites the shared kind, so later id lookups in editCategory and the dismiss
        // navigation use the kind of the most recently created screen.
        categoryKind = config.categoryKind
        coroutineScope.launch {
            // An explicit title overrides the mode's own title string for both screens.
            if (title != null) {
                _windowTitle.emit(getString(title))
            } else {
                _windowTitle.emit(getString(config.mode.stringRes))
            }
        }

        return when (config.mode) {
            CategoryDialogMode.Picker -> {
                // Mirrors the active screen into _mode, which onDismissClicked reads to decide
                // whether to close the dialog or go back.
                _mode.value = CategoryDialogMode.Picker
                // The picker only replaces the contents of selectedCategoryList. The outer
                // onSelect runs later, when onSelectCategory is called.
                DefaultCategoryPickerComponent(
                    componentContext = componentContext,
                    categoryComponent = this,
                    searchString = _searchString,
                    categoryStore = categoryStore,
                    selectedCategories = selectedCategoryList,
                    dismiss = dismiss,
                    onSelect = { selectedList ->
                        selectedCategoryList.clear()
                        selectedCategoryList.addAll(selectedList)
                    }
                )
            }

            CategoryDialogMode.Manager -> {
                _mode.value = CategoryDialogMode.Manager
                DefaultCategoryManagerComponent(
                    componentContext = componentContext,
                    parentComponent = this,
                    categoryStore = categoryStore,
                    searchKeyword = _searchString,
                )
            }
        }
    }
}
