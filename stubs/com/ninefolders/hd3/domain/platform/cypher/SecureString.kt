// Stand-in for the maker's core library (com.ninefolders.hd3.domain.platform.cypher): a secret kept as characters.
package com.ninefolders.hd3.domain.platform.cypher

class SecureString(chars: CharArray) : CharSequence {
    private val chars: CharArray = chars.copyOf()

    constructor(value: String) : this(value.toCharArray())

    val value: String get() = String(chars)
    val string: String get() = String(chars)

    override val length: Int get() = chars.size
    override fun get(index: Int): Char = chars[index]
    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = String(chars, startIndex, endIndex - startIndex)

    fun toCharArray(): CharArray = chars.copyOf()
    fun clear() = chars.fill('\u0000')

    override fun equals(other: Any?): Boolean = other is SecureString && other.chars.contentEquals(chars)
    override fun hashCode(): Int = chars.contentHashCode()
    override fun toString(): String = String(chars)
}

fun String.toSecureString(): SecureString = SecureString(this)

fun CharArray.toSecureString(): SecureString = SecureString(this)
