/*
 * Groups entries by sender key and name, passing recipientsDisplay through to both lookups.
 */
package so.rework.app.ui.screens.mail.list.component

import com.ninefolders.hd3.domain.model.virtual.SectionSource

class TitleSectionItem<T : SectionSource>(private val recipientsDisplay: Boolean) :
    SectionItem<T> {
    override fun calculateSection(targetValue: T): Section {
        // A missing key or name becomes an empty string instead of null.
        val type = targetValue.getSenderKey(recipientsDisplay) ?: ""
        val name = targetValue.getSenderName(recipientsDisplay) ?: ""
        return StringSection(type, name)
    }
}
