// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.DetectType): which servers an auto-detect tries.
package com.ninefolders.hd3.domain.manager

enum class DetectType { Default, Imap, Eas }
