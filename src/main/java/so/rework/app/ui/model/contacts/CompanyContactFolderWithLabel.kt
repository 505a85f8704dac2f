/*
 * Adapts a company-contacts folder or label to a navigation entry with a derived id.
 */
package so.rework.app.ui.model.contacts

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * A company-contacts drawer entry: a fixed folder, or a category label ([labelId]) with its [count].
 */
data class CompanyContactFolderWithLabel(
    val companyContactFolder: CompanyContactFolderItem,
    override val type: Int,
    override val name: String? = null,
    val nameResId: StringResource? = null,
    val iconResId: DrawableResource? = null,
    val isRootFolder: Boolean = false,
    val count: Int = 0,
    val labelId: Long = -1L,
    val color: Int? = null,
) : NavigationFolder {
    /**
     * Any labelId of 0 or more wins (for example, 7 gives 7); the default of -1 falls back to the
     * folder's value as a Long.
     */
    override val id: Long
        get() = if (labelId >= 0) labelId else companyContactFolder.value.toLong()
}
