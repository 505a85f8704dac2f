// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.calendar): the members this program calls.
package com.ninefolders.hd3.domain.model.calendar

enum class MapService(val value: Int) {
    Google(0),
    Naver(1),
    Kakao(2);

    companion object {
        fun fromValue(value: Int): MapService = entries.firstOrNull { it.value == value } ?: Google
    }
}
