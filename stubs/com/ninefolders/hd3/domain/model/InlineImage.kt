// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import android.net.Uri

class InlineImage {
    private var _uri: Uri? = null
    val uri: Uri? get() = _uri
    private var _width: Int = 0
    val width: Int get() = _width
    private var _height: Int = 0
    val height: Int get() = _height
    private var _isGif: Boolean = false
    val isGif: Boolean get() = _isGif
    var name: String? = null
    var flags: Int = 0

    fun setUri(value: Uri?) {
        _uri = value
    }

    fun setWidth(value: Int) {
        _width = value
    }

    fun setHeight(value: Int) {
        _height = value
    }

    fun setGif(value: Boolean) {
        _isGif = value
    }

    override fun equals(other: Any?): Boolean = other is InlineImage && other.uri == uri && other.name == name

    override fun hashCode(): Int = (uri?.hashCode() ?: 0) * 31 + (name?.hashCode() ?: 0)
}
