/*
 * Stand-in for the school backend: the chat reads and receipts the chat repositories call
 * (api/DirectMessage/MyChats, api/DirectMessage/MarkAllRead). The inbox is built from the stored
 * direct messages; mark-read flips the stored read flags and pushes ConversationRead on /hubs/dm.
 */
package com.ralvavik.school.stubs

internal fun SchoolServer.chatEndpoints() {
    // One row per conversation partner of {meUserId}, shaped as the app's DirectChatItemDto.
    get("api/DirectMessage/MyChats/{meUserId}") {
        val meId = pathInt("meUserId")
        val mine = store.messages.filter { it.senderUserId == meId || it.receiverUserId == meId }
        val rows = mine.groupBy { if (it.senderUserId == meId) it.receiverUserId else it.senderUserId }
            .map { (friendId, list) ->
                val last = list.maxBy { it.id }
                val friend = store.user(friendId)
                mapOf("friendUserId" to friendId, "friendName" to friend?.fullName, "friendImageUrl" to friend?.imageUrl,
                    "lastMessageId" to last.id, "lastMessageText" to last.messageText, "lastMessageType" to last.messageType,
                    "lastSenderUserId" to last.senderUserId, "lastMessageAt" to last.createdAt, "lastIsDeleted" to false,
                    "unreadCount" to list.count { it.receiverUserId == meId && !it.wasReadByReceiver })
            }
        ok(rows)
    }
    // Everything {otherUserId} sent to {meUserId} becomes read; the sender's hub hears of it.
    post("api/DirectMessage/MarkAllRead") {
        val meId = int("meUserId") ?: me.id
        val other = int("otherUserId") ?: return@post fail(400, "otherUserId missing")
        store.messages.filter { it.senderUserId == other && it.receiverUserId == meId }.forEach { it.wasReadByReceiver = true }
        hubs.toUser("dm", other, "ConversationRead", mapOf("otherUserId" to meId))
        ok(null)
    }
}
