// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the PIM folders (calendar, contacts) the app keeps locally.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.manager.PIMManager

class PIMManagerImpl(
    private val context: Context,
    private val factory: DomainFactory,
) : PIMManager {
    fun calendars(): List<CalendarEntity> = factory.calendarProvider.queryCalendars()

    fun personalContactCount(): Int = factory.contactsProvider.queryPeople(-1L).size
}
