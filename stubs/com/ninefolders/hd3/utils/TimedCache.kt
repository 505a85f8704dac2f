// Stand-in for the maker's core library (com.ninefolders.hd3.utils.TimedCache): a map whose entries expire.
package com.ninefolders.hd3.utils

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class TimedCache<V>(private val lifetimeMillis: Long) {
    private class Entry<V>(val value: V, val expiresAt: Long)

    private val map = ConcurrentHashMap<Any, Entry<V>>()

    fun get(key: Any): V? {
        val entry = map[key] ?: return null
        if (System.currentTimeMillis() >= entry.expiresAt) {
            map.remove(key, entry)
            return null
        }
        return entry.value
    }

    fun put(key: Any, value: V) {
        map[key] = Entry(value, System.currentTimeMillis() + lifetimeMillis)
    }

    fun remove(key: Any): V? = map.remove(key)?.value

    fun clear() = map.clear()

    val size: Int get() = map.values.count { System.currentTimeMillis() < it.expiresAt }

    companion object {
        fun <V> expiringEvery(duration: Long, unit: TimeUnit): TimedCache<V> = TimedCache(unit.toMillis(duration))
    }
}
