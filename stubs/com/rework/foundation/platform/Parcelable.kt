// Stand-in for the maker's core library (com.rework.foundation.platform.Parcelable): a marker for values kept across navigation.
package com.rework.foundation.platform

interface Parcelable : java.io.Serializable
