// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.AppChangeNotifier): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.ToastBarState

interface AppChangeNotifier {
    fun notifyAiExtractionChange()
    fun notifyShowAiExtractionChanged(show: Boolean)
    fun notifyChatRoomFocusChange(accountId: Long, roomId: Long)
    fun notifyInboxCategoriesChanged(accountId: Long)
    fun notifyMailToastMessage(state: ToastBarState, screenType: ScreenType)
    fun notifyResyncDone(accountId: Long)
}
