// Stand-in for Android's android.provider.CalendarContract: the constants the program reads.
package android.provider

object CalendarContract {
    const val AUTHORITY = "com.android.calendar"

    object Calendars {
        const val CAL_ACCESS_NONE = 0
        const val CAL_ACCESS_FREEBUSY = 100
        const val CAL_ACCESS_READ = 200
        const val CAL_ACCESS_RESPOND = 300
        const val CAL_ACCESS_OVERRIDE = 400
        const val CAL_ACCESS_CONTRIBUTOR = 500
        const val CAL_ACCESS_EDITOR = 600
        const val CAL_ACCESS_OWNER = 700
        const val CAL_ACCESS_ROOT = 800
    }

    object Attendees {
        const val RELATIONSHIP_NONE = 0
        const val RELATIONSHIP_ATTENDEE = 1
        const val RELATIONSHIP_ORGANIZER = 2
        const val RELATIONSHIP_PERFORMER = 3
        const val RELATIONSHIP_SPEAKER = 4

        const val ATTENDEE_STATUS_NONE = 0
        const val ATTENDEE_STATUS_ACCEPTED = 1
        const val ATTENDEE_STATUS_DECLINED = 2
        const val ATTENDEE_STATUS_INVITED = 3
        const val ATTENDEE_STATUS_TENTATIVE = 4
    }
}
