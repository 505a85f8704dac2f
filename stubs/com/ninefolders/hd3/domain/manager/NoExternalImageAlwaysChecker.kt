// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.NoExternalImageAlwaysChecker): no sender is trusted to show external images.
package com.ninefolders.hd3.domain.manager

object NoExternalImageAlwaysChecker : IExternalImageAlwaysChecker {
    override fun isAlwaysShow(emailAddress: String?): Boolean = false
}
