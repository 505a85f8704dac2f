/*
 * The "all calendars" navigation entry, with a fixed id and type.
 */
package so.rework.app.ui.model.calendar

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

data class AllCalendars(
        override val name: String?
) : NavigationFolder {
    /**
     * 1 shl 32 equals 4294967296, beyond the Int range.
     */
    override val id: Long = 1L shl 32
    override val type: Int = 70
}
