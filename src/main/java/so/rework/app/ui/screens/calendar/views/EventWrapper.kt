/*
 * Lays out a week of calendar events for a day-column view. For each day, every event is clipped
 * to that day's minutes, and then events whose minute ranges overlap are clustered.
 * groupOverlappingEvents maps each day's list through groupOverlappingEventsPerDay. That function
 * derives the day's bounds, builds wrappers via calculateStartAndEndMinutes and hands them to
 * groupEventWrappers. The result is indexed by day, then by group, then by event.
 */
package so.rework.app.ui.screens.calendar.views

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import so.rework.app.ui.model.calendar.Event

/**
 * startMinute and endMinute count minutes into the shown day; each is taken from the event's
 * startTime or endTime, or set to 0 or 1440 where the event runs past that day's edge.
 */
data class EventWrapper(
    val event: Event,
    val startMinute: Int,
    val endMinute: Int
) {
    companion object {
        /**
         * 复杂日程感知的重叠分组主函数
         * 功能：处理跨天日程的重叠分组
         */
        fun groupOverlappingEvents(
            weekEvents: List<List<Event>>,
            weekStartDate: LocalDate
        ): List<List<List<EventWrapper>>> {
            return weekEvents.mapIndexed { dayIndex, dayEvents ->
                groupOverlappingEventsPerDay(dayEvents, dayIndex, weekStartDate)
            }
        }

        /**
         * 计算跨天日程的分钟范围
         */
        private fun calculateStartAndEndMinutes(
            event: Event,
            isStartDay: Boolean,
            isEndDay: Boolean
        ): Pair<Int, Int> {
            val startMinute = if (isStartDay) event.startTime else 0
            val endMinute = if (isEndDay) event.endTime else 24 * 60
            return if (isStartDay && isEndDay) {
                // Only a range that starts and ends on this day and lasts under 30 minutes is
                // stretched, e.g. startTime 600 and endTime 610 give 600 to 630; clipped partial
                // days keep their length.
                val finalEndMinute = if (endMinute - startMinute < 30) startMinute + 30 else endMinute
                startMinute to finalEndMinute
            } else {
                startMinute to endMinute
            }
        }

        /**
         * 按天处理重叠分组
         */
        private fun groupOverlappingEventsPerDay(
            dayEvents: List<Event>,
            dayIndex: Int,
            weekStartDate: LocalDate
        ): List<List<EventWrapper>> {
            if (dayEvents.isEmpty()) return emptyList()

            // Day bounds use the system default zone, so the same millis can fall on different
            // days under different zone settings.
            val currentDayStart = weekStartDate.plusDays(dayIndex.toLong())
                .atStartOfDay(ZoneId.systemDefault()).toInstant()
            val currentDayEnd = currentDayStart.plus(Duration.ofDays(1))

            // 1. 转换并计算分钟范围
            val wrappers = dayEvents.mapNotNull { event ->
                val start = Instant.ofEpochMilli(event.startMillis)
                val end = Instant.ofEpochMilli(event.endMillis)

                // The bounds are half-open: an event ending exactly at currentDayStart matches
                // none of the three tests and is dropped from this day.
                val isStartDay = start >= currentDayStart && start < currentDayEnd
                val isEndDay = end > currentDayStart && end <= currentDayEnd
                val isMiddleDay = start < currentDayStart && end > currentDayEnd

                if (!isStartDay && !isEndDay && !isMiddleDay) return@mapNotNull null

                // A middle day gets the full 0 to 1440 range because neither flag is set.
                val (startMinute, endMinute) = calculateStartAndEndMinutes(event, isStartDay, isEndDay)
                EventWrapper(event, startMinute, endMinute)
            }.sortedWith(
                compareBy<EventWrapper> { it.startMinute }
                    .thenByDescending { it.endMinute }
                    .thenBy { it.event.calendarId }
            )

            // 2. 按重叠关系分组
            return groupEventWrappers(wrappers)
        }

        /**
         * 将事件包装分组，处理重叠
         */
        fun groupEventWrappers(eventWrappers: List<EventWrapper>): List<List<EventWrapper>> {
            if (eventWrappers.isEmpty()) return emptyList()

            // 按日程显示的位置和长度排序
            val sortedEvents = eventWrappers.sortedWith(
                compareBy(EventWrapper::startMinute)
                    .thenByDescending { it.endMinute }
                    .thenBy { it.event.calendarId }
            )

            val groups = mutableListOf<MutableList<EventWrapper>>()

            // Events are visited by ascending start, then longer first; an event that overlaps
            // members of two existing groups bridges them into one.
            for (eventWrapper in sortedEvents) {
                // 找到所有与当前日程重叠的现有组
                val overlappingGroups = groups.filter { group ->
                    group.any { existing ->
                        eventWrapper.startMinute < existing.endMinute &&
                                eventWrapper.endMinute > existing.startMinute
                    }
                }

                when (overlappingGroups.size) {
                    0 -> {
                        // 情况1：完全无重叠，创建新组
                        groups.add(mutableListOf(eventWrapper))
                    }

                    1 -> {
                        // 情况2：只与一个组重叠，直接添加
                        overlappingGroups[0].add(eventWrapper)
                    }

                    else -> {
                        // 情况3：与多个组重叠，合并所有组并添加事件
                        val mergedGroup = overlappingGroups.flatten().toMutableList()
                        mergedGroup.add(eventWrapper) // 确保包含当前事件

                        // 移除旧组，添加合并后的新组
                        groups.removeAll(overlappingGroups)
                        groups.add(mergedGroup)
                    }
                }
            }

            // Group order follows creation and merging, not start time.
            return groups
        }

    }
}
