/*
 * Shows a chat in a window as two Decompose panels, a main chat view and an optional details panel
 * for a thread, each built as a DefaultChatDetailComponent from a ChatDetailsConfig. The panels
 * start with only the main panel, set to the constructor's config. Callbacks from the components
 * call showMain, showDetails and dismissDetails. Each of these launches on coroutineScope and then
 * drives the shared panelsNavigation. Closing the details panel from inside it also tells the main
 * component to hide its thread.
 */
package so.rework.app.ui.screens.chat.detail

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.panels.ChildPanels
import com.arkivanov.decompose.router.panels.Panels
import com.arkivanov.decompose.router.panels.PanelsNavigation
import com.arkivanov.decompose.router.panels.activateDetails
import com.arkivanov.decompose.router.panels.activateMain
import com.arkivanov.decompose.router.panels.childPanels
import com.arkivanov.decompose.router.panels.dismissDetails
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.chat.ChatItemParentType
import java.nio.file.Path
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.chat.ChatDetailsConfig
import so.rework.app.ui.windows.AppRouter

class DefaultChatDetailWindowComponent(
    appRouter: AppRouter,
    componentContext: ComponentContext,
    appWindowClass: AppWindowClass,
    val account: AccountEntity,
    val config: ChatDetailsConfig,
) : BaseAppWindowComponent(appRouter, componentContext, appWindowClass), ChatDetailWindowComponent {

    /**
     * Main and details panels are both keyed by ChatDetailsConfig, and the third panel's type is
     * Nothing, so no extra panel can ever be shown.
     */
    private val panelsNavigation = PanelsNavigation<ChatDetailsConfig, ChatDetailsConfig, Nothing>()

    override val panels: Value<ChildPanels<*, ChatDetailComponent, *, ChatDetailComponent, Nothing, Nothing>> = childPanels(
        source = panelsNavigation,
        serializers = null,
        initialPanels = { Panels(main = config) },
        handleBackButton = true,
        mainFactory = { chatConfig, ctx ->
            DefaultChatDetailComponent(
                componentContext = ctx,
                appRouter = appRouter,
                appWindowClass = AppWindowClass.Main,
                account = account,
                parent = chatConfig.chatParent,
                chatRoomEntity = chatConfig.chatRoom,
                visibleChatMessageId = chatConfig.visibleMessageId,
                visibleThread = chatConfig.visibleThread,
                isExtraSlot = false,
                dragAndDropFilePaths = chatConfig.dragAndDropFiles,
                onShowThread = { state ->
                    if (state != null) {
                        // A non-null thread state opens that thread's parent in the details panel,
                        // next to the main chat.
                        showDetails(
                            chatRoom = state.chatRoom,
                            parent = state.parent,
                        )
                    } else {
                        // Called with the default false, so the main component's hideThread is not
                        // invoked here.
                        dismissDetails()
                    }
                },
                onOpenChatRoomAndThread = { chatRoom, parent ->
                    showMain(
                        chatRoom = chatRoom,
                        visibleMessageId = parent.serverId
                    )
                },
                onClose = {
                    // A message thread shown in the main panel falls back to its room
                    if (chatConfig.chatParent.type == ChatItemParentType.Message) {
                        // With no parent passed, showMain makes the room itself the chat parent,
                        // so the main panel shows the whole room again.
                        showMain(chatConfig.chatRoom)
                    }
                },
            )
        },
        detailsFactory = { chatConfig, ctx ->
            DefaultChatDetailComponent(
                componentContext = ctx,
                appRouter = appRouter,
                appWindowClass = AppWindowClass.Main,
                account = account,
                parent = chatConfig.chatParent,
                chatRoomEntity = chatConfig.chatRoom,
                visibleChatMessageId = chatConfig.visibleMessageId,
                visibleThread = chatConfig.visibleThread,
                isExtraSlot = true,
                dragAndDropFilePaths = chatConfig.dragAndDropFiles,
                onClose = {
                    dismissDetails(true)
                },
            )
        }
    )

    /**
     * Replaces the main panel's config and always clears visibleThread. For example,
     * showMain(room) builds a config whose chatParent is the room itself and whose
     * visibleMessageId is null.
     */
    fun showMain(
        chatRoom: ChatRoomEntity,
        parent: ChatParent? = null,
        visibleMessageId: String? = null,
        dragAndDropFiles: List<Path>? = null
    ){
        // Work runs on the base component's coroutineScope, so the panel change happens when that
        // coroutine runs, not within this call.
        coroutineScope.launch {
            val chatParent = parent ?: chatRoom
            val config = ChatDetailsConfig(
                chatRoom = chatRoom,
                chatParent = chatParent,
                visibleMessageId = visibleMessageId,
                visibleThread = false,
                dragAndDropFiles = dragAndDropFiles
            )
            panelsNavigation.activateMain(config)
        }
    }

    /**
     * visibleMessageId and visibleThread are not passed, so they keep ChatDetailsConfig's
     * defaults.
     */
    fun showDetails(
        chatRoom: ChatRoomEntity,
        parent: ChatParent,
        dragAndDropFiles: List<Path>? = null
    ){
        coroutineScope.launch {
            val config = ChatDetailsConfig(
                chatRoom = chatRoom,
                chatParent = parent,
                dragAndDropFiles = dragAndDropFiles
            )
            panelsNavigation.activateDetails(config)
        }
    }

    /**
     * updateThreadState is true only from the details panel's own onClose. That keeps the main
     * component's thread state in step when the user closes the extra slot.
     */
    fun dismissDetails(updateThreadState: Boolean = false){
        coroutineScope.launch {
            panelsNavigation.dismissDetails()
            if (updateThreadState) {
                // The main panel always exists because the initial panels set it, so reading its
                // instance after dismissing details is valid.
                val content = panels.value.main.instance
                content.hideThread()
            }
        }
    }
}
