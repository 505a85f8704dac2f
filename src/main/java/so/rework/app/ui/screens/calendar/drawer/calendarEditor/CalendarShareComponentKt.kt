/*
 * Maps a share entry to a Person built from its name and email.
 */
@file:JvmName("CalendarShareComponentKt")

package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import com.ninefolders.hd3.domain.model.virtual.Person

fun ShareUserInfo.toPerson(): Person {
    return Person(name, emailAddress)
}
