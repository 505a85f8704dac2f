// Stand-in for the maker's core library (com.ninefolders.hd3.data.phonenumber.PhoneNumberHelper): phone numbers reduced to their dialable characters.
package com.ninefolders.hd3.data.phonenumber

object PhoneNumberHelper {
    fun normalizeNumber(number: String?): String {
        if (number.isNullOrEmpty()) return ""
        val sb = StringBuilder()
        number.forEachIndexed { index, c ->
            when {
                c.isDigit() -> sb.append(Character.getNumericValue(c))
                c == '+' && sb.isEmpty() && index == number.indexOfFirst { !it.isWhitespace() } -> sb.append(c)
                c.isLetter() && c.lowercaseChar() in 'a'..'z' -> sb.append(letterDigit(c.lowercaseChar()))
            }
        }
        return sb.toString()
    }

    private fun letterDigit(c: Char): Char = when (c) {
        in "abc" -> '2'
        in "def" -> '3'
        in "ghi" -> '4'
        in "jkl" -> '5'
        in "mno" -> '6'
        in "pqrs" -> '7'
        in "tuv" -> '8'
        else -> '9'
    }

    fun isSameNumber(a: String?, b: String?): Boolean {
        val x = normalizeNumber(a).removePrefix("+")
        val y = normalizeNumber(b).removePrefix("+")
        return x.isNotEmpty() && (x == y || (x.length >= 7 && y.length >= 7 && x.takeLast(7) == y.takeLast(7)))
    }
}
