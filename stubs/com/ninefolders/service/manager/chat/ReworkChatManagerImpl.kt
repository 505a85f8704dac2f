// Stand-in for the maker's core library (com.ninefolders.service.manager.chat.ReworkChatManagerImpl): the chat client of an activated workspace. Rooms, messages and comments come from the local chat stores; the chat server (a setting on this machine) is not reached, so remote actions do what the app does without chat.
package com.ninefolders.service.manager.chat

import android.content.Context
import com.ninefolders.hd3.data.chat.ChatRepoFactoryImpl
import com.ninefolders.hd3.data.chat.NoChatAppManagerImpl
import com.ninefolders.hd3.data.chat.repo.ChatAppRepositoryImpl
import com.ninefolders.hd3.data.chat.repo.ChatFileRepositoryImpl
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.chat.ChatNotificationFactory
import com.ninefolders.hd3.domain.chat.SoriAppManager
import com.ninefolders.hd3.domain.entity.ChatCommentEntity
import com.ninefolders.hd3.domain.entity.ChatMessageEntity
import com.ninefolders.hd3.domain.manager.ActivityStateManager
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.manager.AppNotificationManager
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.ChatAppRepository
import com.ninefolders.hd3.domain.repository.ChatItemRepository
import com.ninefolders.hd3.domain.repository.ChatMemberRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository

class ReworkChatManagerImpl private constructor(
    private val context: Context,
    private val accountRepository: AccountRepository,
    private val preferenceRepository: PreferenceRepository,
    private val appChatRepository: ChatAppRepositoryImpl,
    private val chatMemberRepository: ChatMemberRepository,
    private val fileRepository: ChatFileRepositoryImpl,
    private val chatRepoFactory: ChatRepoFactoryImpl,
    private val chatNotificationFactory: ChatNotificationFactory,
    private val mediaScratchFileRepository: Any,
    val chatUrl: String,
    val chatWebsocketUrl: String,
    private val activityStateManager: ActivityStateManager,
    private val factory: DomainFactory,
    private val appChangeNotifier: AppChangeNotifier,
    private val appNotificationManager: AppNotificationManager,
    private val offline: NoChatAppManagerImpl,
) : ChatAppManager by offline {

    constructor(
        context: Context,
        accountRepository: AccountRepository,
        preferenceRepository: PreferenceRepository,
        soriAppManager: SoriAppManager,
        chatRepository: ChatAppRepositoryImpl,
        chatMemberRepository: ChatMemberRepository,
        fileRepository: ChatFileRepositoryImpl,
        chatRepoFactory: ChatRepoFactoryImpl,
        chatNotificationFactory: ChatNotificationFactory,
        mediaScratchFileRepository: Any,
        chatUrl: String,
        chatWebsocketUrl: String,
        activityStateManager: ActivityStateManager,
        factory: DomainFactory,
        appChangeNotifier: AppChangeNotifier,
        appNotificationManager: AppNotificationManager,
    ) : this(
        context, accountRepository, preferenceRepository, chatRepository, chatMemberRepository, fileRepository,
        chatRepoFactory, chatNotificationFactory, mediaScratchFileRepository, chatUrl, chatWebsocketUrl,
        activityStateManager, factory, appChangeNotifier, appNotificationManager, NoChatAppManagerImpl(soriAppManager),
    )

    override val chatRepository: ChatAppRepository get() = appChatRepository

    override val chatMessageRepository: ChatItemRepository<ChatMessageEntity> get() = chatRepoFactory.messageRepository

    override val chatCommentRepository: ChatItemRepository<ChatCommentEntity> get() = chatRepoFactory.commentRepository
}
