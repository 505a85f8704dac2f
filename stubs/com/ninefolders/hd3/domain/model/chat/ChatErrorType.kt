// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.chat): the members this program calls.
package com.ninefolders.hd3.domain.model.chat

enum class ChatErrorType {
    ErrorChatRoomNotExist,
    ErrorCreateRoom,
    ErrorConnection,
    ErrorOpenChat,
    ErrorSendMessage,
    ErrorNetworkDisconnected,
    ErrorDeleteMessage,
    ErrorOpenComment,
    ErrorEnterRoom,
    ErrorViewEvent,
    ErrorNotificationConfig,
    ErrorSaveRoom,
    ErrorDirectMessageMemberOver,
    ErrorDuplicateRoomName,
    ErrorFavoriteOrder,
    ErrorFavorite,
    ErrorPublicAccessRole,
    ErrorPrivateAccessRole,
    ErrorInviteMember,
    ErrorRemoveMember,
    ErrorArchive,
    ErrorUnarchive,
    ErrorDeleteRoom,
    ErrorConvertToPrivateChannel,
}
