/*
 * Gathers one account's own, shared and company calendar folders with its display details for a
 * calendar list.
 */
package so.rework.app.ui.model.calendar

/**
 * The var flags can change after construction, and data class equality and hashing still include
 * them.
 */
data class AccountCalendarFolder(
        val accountKey: Long?,
        val accountName: String,
        val accountEmailAddress: String,
        val accountColor: Int?,
        val calendarFolders: List<CalendarFolderWithLabel>,
        val sharedCalendarFolders: List<CalendarFolderWithLabel>,
        val companyCalendarFolders: List<CalendarFolderWithLabel> = emptyList(),
        var canCreateCalendar: Boolean = false,
        var isExpanded: Boolean = true,
        var syncAutomatically: Boolean
)
