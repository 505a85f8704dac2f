// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.officenote): the members this program calls.
package com.ninefolders.hd3.domain.model.officenote

sealed class BaseItem(
    @get:JvmName("uidValue") val uid: String,
    @get:JvmName("nameValue") val name: String?,
    @get:JvmName("dateValue") val date: String?,
) {
    fun getUid(): String = uid

    fun getName(): String? = name

    fun getDate(): String? = date

    override fun equals(other: Any?): Boolean =
        other is BaseItem && other::class == this::class && other.uid == uid

    override fun hashCode(): Int = uid.hashCode()
}
