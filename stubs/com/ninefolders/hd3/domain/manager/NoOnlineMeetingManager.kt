// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.NoOnlineMeetingManager): no online-meeting service.
package com.ninefolders.hd3.domain.manager

object NoOnlineMeetingManager : OnlineMeetingManager
