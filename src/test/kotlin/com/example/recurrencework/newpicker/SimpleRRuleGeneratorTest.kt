/*
 * Builds each preset recurrence for a fixed Wednesday start and checks that EventRecurrence parses
 * it back to the expected frequency, interval, weekdays and end. It also checks that the rule
 * writes back to the same text and maps back to the same preset. Further checks cover the day of
 * month and month carried by the monthly and yearly rules, that NEVER and CUSTOM build nothing,
 * and how null and a non-preset rule are classed.
 */
package com.example.recurrencework.newpicker

import com.android.eascalendarcommon.EventRecurrence
import com.android.eascalendarcommon.EventRecurrence.WeekDay
import com.example.recurrencework.newpicker.SimpleRRuleGenerator.DefaultRule
import java.time.LocalDateTime
import java.util.EnumSet
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import org.junit.jupiter.api.Test

class SimpleRRuleGeneratorTest {

    // Wednesday 15 May 2024, 09:30 in Seoul
    private val start = LocalDateTime.of(2024, 5, 15, 9, 30)
    private val zone = "Asia/Seoul"

    /**
     * ends means the rule carries an UNTIL. Only YEARLY is expected without one.
     */
    private data class Expected(val type: EventRecurrence.Type, val interval: Int, val days: Set<WeekDay>, val ends: Boolean)

    @Test
    fun eachPresetRuleParsesBackToItsFrequencyIntervalAndDays() {
        val generator = SimpleRRuleGenerator(start, zone)
        /**
         * The start date falls on a Wednesday, so both weekly presets are expected to repeat on WE
         * alone.
         */
        val wednesday = EnumSet.of(WeekDay.WE)
        val expected = mapOf(
            DefaultRule.DAILY to Expected(EventRecurrence.Type.Daily, 1, emptySet(), true),
            DefaultRule.WEEKLY to Expected(EventRecurrence.Type.Weekly, 1, wednesday, true),
            DefaultRule.BIWEEKLY to Expected(EventRecurrence.Type.Weekly, 2, wednesday, true),
            DefaultRule.MONTHLY to Expected(EventRecurrence.Type.Monthly, 1, emptySet(), true),
            DefaultRule.MONTHS3 to Expected(EventRecurrence.Type.Monthly, 3, emptySet(), true),
            DefaultRule.MONTHS6 to Expected(EventRecurrence.Type.Monthly, 6, emptySet(), true),
            DefaultRule.YEARLY to Expected(EventRecurrence.Type.Yearly, 1, emptySet(), false),
        )
        for ((rule, want) in expected) {
            val rrule = assertNotNull(generator.build(rule), "$rule gives a rule")
            val parsed = EventRecurrence.parseRule(rrule)
            assertEquals(want.type, parsed.type, "$rule: $rrule")
            assertEquals(want.interval, parsed.interval, "$rule: $rrule")
            assertEquals(want.days, parsed.weekDays.toSet(), "$rule: $rrule")
            assertEquals(want.ends, parsed.until != null, "$rule: $rrule")
            // toString must rebuild the exact text, so the built rule has to list its parts as
            // EventRecurrence writes them.
            assertEquals(rrule, parsed.toString(), "$rule writes back the same")
            // Mapping the built text back must give the preset it came from, with no two presets
            // sharing a text.
            assertEquals(rule, SimpleRRuleGenerator.getRRueIndex(rrule))
        }
        val monthly = EventRecurrence.parseRule(generator.build(DefaultRule.MONTHLY)!!)
        assertEquals(15, monthly.dayOfMonth)
        val yearly = EventRecurrence.parseRule(generator.build(DefaultRule.YEARLY)!!)
        /**
         * LocalDateTime numbers May as 5, so the yearly rule is expected to carry the start's
         * month as 5.
         */
        assertEquals(5, yearly.monthOfYear_real)
        assertEquals(15, yearly.dayOfMonth)
        assertNull(generator.build(DefaultRule.NEVER))
        assertNull(generator.build(DefaultRule.CUSTOM))
        assertEquals(DefaultRule.NEVER, SimpleRRuleGenerator.getRRueIndex(null))
        /**
         * An interval of 3 matches no preset, since the weekly presets use 1 and 2, so the rule is
         * classed as CUSTOM.
         */
        assertEquals(DefaultRule.CUSTOM, SimpleRRuleGenerator.getRRueIndex("FREQ=WEEKLY;INTERVAL=3;BYDAY=MO"))
    }

}
