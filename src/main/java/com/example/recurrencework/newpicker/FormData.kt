package com.example.recurrencework.newpicker

import com.android.eascalendarcommon.EventRecurrence
import com.android.eascalendarcommon.EventRecurrence.WeekDay
import java.util.EnumSet

/** The recurrence picker's state: whether the event repeats, its week days and the rule it was opened with. */
class FormData {
    private var mRecurrence = false
    private var mWeekDays: EnumSet<WeekDay> = EnumSet.noneOf(WeekDay::class.java)
    private var mRule: EventRecurrence? = null

    val isRecurrence: Boolean get() = mRecurrence
    /**
     * Hands out a copy, so changing the returned set leaves the form's days unchanged.
     */
    val weekDays: EnumSet<WeekDay> get() = EnumSet.copyOf(mWeekDays)
    val rule: EventRecurrence? get() = mRule

    fun setRecurrence(recurrence: Boolean) {
        mRecurrence = recurrence
    }

    fun setWeekDays(weekDays: EnumSet<WeekDay>) {
        // Copies the argument, so later changes by the caller do not reach the form.
        mWeekDays = EnumSet.copyOf(weekDays)
    }

    /** Reads [rrule] into the form; the rule's week days replace the current ones when it names any. */
    fun parse(rrule: String?) {
        // A null or empty rule clears only the stored rule. The recurrence flag and week days stay
        // as they were.
        if (rrule.isNullOrEmpty()) {
            mRule = null
            return
        }
        val rule = EventRecurrence.parseRule(rrule)
        mRule = rule
        // A rule that names no week days keeps the form's current days.
        if (rule.weekDays.isNotEmpty()) mWeekDays = EnumSet.copyOf(rule.weekDays)
    }
}
