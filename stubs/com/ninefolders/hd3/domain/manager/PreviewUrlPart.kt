// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.PreviewUrlPart): the link in a chat message that gets a preview.
package com.ninefolders.hd3.domain.manager

data class PreviewUrlPart(val url: String)
