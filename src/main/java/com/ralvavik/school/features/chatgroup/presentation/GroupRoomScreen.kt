package com.ralvavik.school.features.chatgroup.presentation

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.features.chatcommon.presentation.AudioUiState
import com.ralvavik.school.features.chatcommon.presentation.BubbleActions
import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.ChatComposer
import com.ralvavik.school.features.chatcommon.presentation.ChatMessageList
import com.ralvavik.school.features.chatcommon.presentation.ChatRoomEmpty
import com.ralvavik.school.features.chatcommon.presentation.ChatRoomLoading
import com.ralvavik.school.features.chatcommon.presentation.ChatRoomScaffold
import com.ralvavik.school.features.chatcommon.presentation.ChatRoomTopBar
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.ChatBubble
import com.ralvavik.school.features.chatcommon.presentation.ChatVideoViewerDialog
import com.ralvavik.school.features.chatcommon.presentation.ForwardPickerSheet
import com.ralvavik.school.features.chatcommon.presentation.MemberTagDialog
import com.ralvavik.school.features.chatcommon.presentation.MessageActionsSheet
import com.ralvavik.school.features.chatcommon.presentation.ScheduleMessageSheet
import com.ralvavik.school.features.chatcommon.presentation.ScheduledListSheet
import com.ralvavik.school.features.chatcommon.presentation.VoiceTrimSheet
import com.ralvavik.school.features.chatcommon.presentation.MuteSheet
import com.ralvavik.school.features.chatcommon.presentation.PinnedMessageBar
import com.ralvavik.school.features.chatcommon.presentation.ReadBySheet
import com.ralvavik.school.features.chatcommon.presentation.ReceiptStyle
import com.ralvavik.school.features.chatcommon.presentation.RoundIconButton
import com.ralvavik.school.features.chatcommon.presentation.UiAttachment
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatcommon.presentation.UiSendStatus
import com.ralvavik.school.features.chatcommon.presentation.chatTime
import com.ralvavik.school.features.chatcommon.presentation.mediaTypeLabel
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.rememberChatToast
import com.ralvavik.school.features.chatcommon.presentation.secondaryToPrimaryBrush
import com.ralvavik.school.features.chatcommon.presentation.uiAttachmentType
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessageStatus
import com.ralvavik.school.features.classchat.presentation.AudioPlayer
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlinx.coroutines.launch

/**
 * One group chat room: the cached messages of [chatGroupId] (refreshed from the server), the
 * composer while this member may post, the pinned bar, the member list and mute. [name] is shown
 * until the group's own name is known.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupRoomScreen(
    chatGroupId: Int,
    name: String,
    onBack: () -> Unit,
    vm: GroupRoomViewModel = hiltViewModel(),
) {
    val ui by vm.state.collectAsState()
    val messagesFlow by vm.messages.collectAsState()
    val messages by messagesFlow.collectAsState()
    val reactions by vm.reactions.collectAsState()
    val pins by vm.pins.collectAsState()
    val toast = rememberChatToast()
    val haptics = rememberChatHaptics()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    var muteOpen by remember { mutableStateOf(false) }
    var overflowOpen by remember { mutableStateOf(false) }
    var videoUrl by remember { mutableStateOf<String?>(null) }
    var actionsMessage by remember { mutableStateOf<UiMessage?>(null) }
    val context = LocalContext.current
    // Voice notes play through one player per room, released when the room closes.
    val player = remember { AudioPlayer(context.applicationContext) }
    DisposableEffect(player) { onDispose { player.release() } }
    var playingKey by remember { mutableStateOf<Int?>(null) }
    player.onCompletion = { playingKey = null }
    val audioUi = AudioUiState(playingKey, player.progress.collectAsState().value, player.positionMs.collectAsState().value,
        player.durationMs.collectAsState().value, player.speed.collectAsState().value, player.buffering.collectAsState().value)
    val openFailed = tr("chat.open_failed", "Can't open this file")
    fun open(url: String) {
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)) }
            .onFailure { toast.show(openFailed) }
    }
    val actionsFor = { onLongPress: (UiMessage) -> Unit ->
        BubbleActions(
            onPlayAudio = { att -> playingKey = player.toggle(att.key, att.url) },
            onSeekAudio = player::seekToFraction,
            onCycleSpeed = { player.cycleSpeed() },
            onOpenImage = ::open,
            onOpenVideo = { playingKey = null; player.release(); videoUrl = it },
            onOpenFile = { open(it.url) },
            onRetry = { vm.retry(it.id) },
            onCancelUpload = { vm.cancelUpload(it.id) },
            onDiscard = { vm.discardFailed(it.id) },
            onLongPress = onLongPress,
            onReact = if (ui.canPost) { m, emoji -> vm.react(m.id, emoji) } else null,
            onHideTranslation = { vm.hideTranslation(it.id) },
        )
    }
    val copiedText = tr("common.copied", "Copied")
    // What the long-press sheet offers in this room, by the member's rights.
    val sheetActions = BubbleActions(
        onPlayAudio = {}, onSeekAudio = {}, onCycleSpeed = {}, onOpenImage = {}, onOpenVideo = {}, onOpenFile = {},
        onRetry = { vm.retry(it.id) },
        onReply = if (ui.canPost) { m -> vm.replyTo(m.id) } else null,
        onReact = if (ui.canPost) { m, emoji -> vm.react(m.id, emoji) } else null,
        onEdit = { vm.startEdit(it.id) },
        onDelete = { m, forEveryone -> vm.delete(m.id, forEveryone) },
        canDeleteForEveryone = ui.iAmAdmin,
        onForward = if (ui.restrictForwarding) null else { m -> vm.openForward(m.id) },
        onPin = if (ui.iAmAdmin) { m -> vm.togglePin(m.id) } else null,
        onReadBy = { vm.openReadBy(it.id) },
        onCopied = { toast.show(copiedText) },
        onTranslate = { vm.translate(it.id) },
        onHideTranslation = { vm.hideTranslation(it.id) },
        onSave = { vm.toggleSave(it.id) },
    )

    LaunchedEffect(chatGroupId) { vm.start(chatGroupId, name) }
    // Leaving or deleting the group closes the room.
    LaunchedEffect(ui.leftGroup) { if (ui.leftGroup) onBack() }
    LaunchedEffect(ui.error) {
        ui.error?.let { haptics.error(); toast.show(it); vm.consumeError() }
    }
    val noticeText = ui.notice?.let { noticeLabel(it) }
    LaunchedEffect(ui.notice) {
        if (noticeText != null) { haptics.success(); toast.show(noticeText) }
        if (ui.notice != null) vm.consumeNotice()
    }

    val uiMessages = remember(messages, ui.myUserId, reactions, ui.mediaProgress, ui.translations) {
        messages.map { it.toUi(ui.myUserId, messages, reactions[it.id].orEmpty(), !ui.restrictForwarding, vm::resolveUrl) }
            .map { it.withOverlays(ui.mediaProgress[it.id], ui.translations[it.id], it.id in ui.translating, false) }
    }
    val title = ui.groupName.ifBlank { name }
    val subtitle = when {
        ui.typingUserIds.isNotEmpty() -> tr("chat.typing_many", "Several people are typing\u2026")
        ui.members.isNotEmpty() -> tr("chat.group.members_count", "%d members", ui.members.size)
        else -> null
    }

    ChatRoomScaffold(
        topBar = {
            ChatRoomTopBar(
                title = title,
                subtitle = subtitle,
                onBack = onBack,
                showAction = ui.typingUserIds.isNotEmpty(),
                leading = {
                    ChatAvatar(vm.resolveUrl(ui.groupAvatarUrl.orEmpty()).ifBlank { null }, title, 32.dp,
                        secondaryToPrimaryBrush(), fallbackIcon = Icons.Rounded.Groups)
                },
                trailing = {
                    RoundIconButton(Icons.Rounded.NotificationsOff, onClick = { haptics.tap(); muteOpen = true },
                        tint = if (ui.muted) MaterialTheme.colorScheme.primary else MaterialTheme.extended.inkStrong)
                    RoundIconButton(Icons.Rounded.Groups, onClick = { haptics.tap(); vm.openMembers() })
                    Box {
                        RoundIconButton(Icons.Rounded.MoreVert, onClick = { overflowOpen = true })
                        DropdownMenu(expanded = overflowOpen, onDismissRequest = { overflowOpen = false }) {
                            if (ui.canPost) {
                                ActionItem(tr("chat.schedule.open", "Schedule message")) { overflowOpen = false; vm.openSchedule() }
                            }
                            ActionItem(tr("chat.schedule.list", "Scheduled messages")) { overflowOpen = false; vm.openScheduled() }
                        }
                    }
                },
                onTitleClick = vm::openMembers,
            )
            val pinned = pins.getOrNull(ui.pinIndex.coerceAtMost(pins.lastIndex.coerceAtLeast(0)))
            if (pinned != null) {
                PinnedMessageBar(
                    text = pinned.messageText?.takeIf { it.isNotBlank() } ?: mediaTypeLabel(uiAttachmentType(pinned.messageType)),
                    onClick = {
                        val target = vm.advancePin() ?: return@PinnedMessageBar
                        val i = uiMessages.indexOfFirst { it.id == target.id }
                        if (i >= 0) scope.launch { listState.animateScrollToItem(uiMessages.lastIndex - i) }
                    },
                    onClose = if (ui.iAmAdmin) ({ vm.unpin(pinned.id) }) else null,
                    count = pins.size,
                )
            }
        },
        composer = {
            if (ui.canPost) {
                ChatComposer(
                    draft = ui.draft,
                    onDraftChange = vm::updateDraft,
                    onSend = vm::send,
                    onAttach = {},
                    onEmoji = {},
                    onMic = vm::startRecording,
                    isRecording = ui.recording,
                    recordingSeconds = ui.recordingSeconds,
                    onCancelRecording = vm::cancelRecording,
                    onStopRecording = { vm.finishRecordingForPreview() },
                    showAttach = false,
                    replyTo = ui.replyTo,
                    onCancelReply = vm::cancelReply,
                    editingMessage = ui.editingMessageId?.let { id -> uiMessages.firstOrNull { it.id == id } },
                    onCancelEdit = vm::cancelEdit,
                )
            } else {
                Text(
                    tr("chat.group.only_admins", "Only admins can post in this group"),
                    Modifier.fillMaxWidth().padding(16.dp),
                    color = MaterialTheme.extended.inkSub, fontSize = 13.sp,
                )
            }
        },
        toast = toast,
    ) {
        when {
            uiMessages.isEmpty() && ui.loadingFromNetwork -> ChatRoomLoading()
            uiMessages.isEmpty() -> ChatRoomEmpty(ui.welcomeMessage ?: tr("chat.group.say_hi", "Say hi to the group"))
            else -> ChatMessageList(
                messages = uiMessages,
                listState = listState,
                firstUnreadId = ui.firstUnreadId,
                onReachTop = vm::loadOlder,
            ) { message, _, _ ->
                ChatBubble(message, audioUi, actionsFor { actionsMessage = it }, showName = true)
            }
        }
    }

    if (ui.membersOpen) {
        ModalBottomSheet(onDismissRequest = vm::closeMembers, containerColor = MaterialTheme.extended.cardElevated) {
            Text(title, Modifier.padding(horizontal = 20.dp), fontWeight = FontWeight.Bold, fontSize = 17.sp,
                color = MaterialTheme.extended.inkStrong)
            if (ui.membersLoading && ui.members.isEmpty()) ChatRoomLoading(Modifier.padding(24.dp))
            LazyColumn(Modifier.fillMaxWidth(), contentPadding = androidx.compose.foundation.layout.PaddingValues(12.dp)) {
                items(ui.members, key = { it.userId }) { m ->
                    // An admin taps a member to tag them.
                    Row(
                        Modifier.fillMaxWidth().clickable(enabled = ui.iAmAdmin) { vm.openTagDialog(m.userId) }.padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        ChatAvatar(m.userImageUrl, m.userName, 40.dp, ChatTokens.roleBrush(m.userRole))
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            Text(m.userName, color = MaterialTheme.extended.inkStrong, fontWeight = FontWeight.SemiBold)
                            listOfNotNull(m.userRole, m.tag).joinToString(" \u00b7 ").takeIf { it.isNotBlank() }?.let {
                                Text(it, color = ChatTokens.roleColor(m.userRole), fontSize = 12.sp)
                            }
                        }
                        when {
                            m.isOwner -> Text(tr("chat.group.owner", "Owner"), color = ChatTokens.roleAdmin, fontSize = 12.sp)
                            m.isAdmin -> Text(tr("chat.group.admin", "Admin"), color = ChatTokens.roleAdmin, fontSize = 12.sp)
                        }
                    }
                }
                item {
                    TextButton(onClick = { vm.leaveGroup() }, Modifier.fillMaxWidth()) {
                        Text(tr("chat.group.leave", "Leave group"), color = ChatTokens.danger)
                    }
                }
            }
        }
    }
    if (ui.readByOpen) ReadBySheet(vm::closeReadBy, ui.readByRows, ui.readByLoading)
    actionsMessage?.let { MessageActionsSheet(it, sheetActions, { actionsMessage = null }) }
    if (ui.forwardMessageId != null) {
        ForwardPickerSheet(vm::closeForward, ui.forwardTargets, vm::forwardTo, onPickMany = vm::forwardToMany)
    }
    if (ui.scheduleOpen) ScheduleMessageSheet(vm::closeSchedule) { at, repeat -> vm.schedule(at, repeat) }
    if (ui.scheduledOpen) ScheduledListSheet(ui.scheduledItems, vm::closeScheduled, { vm.cancelScheduled(it) }, ui.scheduledLoading)
    ui.tagTargetUserId?.let { id ->
        MemberTagDialog(ui.members.firstOrNull { it.userId == id }?.tag, vm::closeTagDialog, { vm.setMemberTag(id, it) })
    }
    ui.voicePreview?.let { file ->
        VoiceTrimSheet(file, ui.voicePreviewDurationMs, vm::discardVoicePreview) { vm.sendVoicePreview(it) }
    }
    videoUrl?.let { ChatVideoViewerDialog(it) { videoUrl = null } }
    if (muteOpen) {
        MuteSheet(
            onDismiss = { muteOpen = false },
            onPick = { vm.mute(it); muteOpen = false },
            isMuted = ui.muted,
            onUnmute = { vm.unmute(); muteOpen = false },
        )
    }
}

@Composable
private fun ActionItem(label: String, onClick: () -> Unit) =
    DropdownMenuItem(text = { Text(label) }, onClick = onClick)

@Composable
private fun noticeLabel(n: GroupRoomNotice): String = when (n) {
    GroupRoomNotice.PINNED -> tr("chat.pinned", "Message pinned")
    GroupRoomNotice.UNPINNED -> tr("chat.unpinned", "Message unpinned")
    GroupRoomNotice.MUTED -> tr("chat.muted", "Muted")
    GroupRoomNotice.UNMUTED -> tr("chat.unmuted", "Unmuted")
    GroupRoomNotice.DELETED_EVERYONE -> tr("chat.deleted", "Deleted for everyone")
    GroupRoomNotice.FORWARDED -> tr("chat.forwarded", "Forwarded")
    GroupRoomNotice.MEDIA_FORWARD_UNSUPPORTED -> tr("chat.forward_media_unsupported", "Media can't be forwarded there")
    else -> tr("common.done", "Done")
}

/** The room's message as a bubble model (reply preview from the stored fields or the loaded original). */
private fun GroupMessage.toUi(
    me: Int, loaded: List<GroupMessage>, reactions: List<UiReaction>, canForward: Boolean, resolve: (String) -> String,
): UiMessage {
    val reply = replyToMessageId?.takeIf { it > 0 }?.let { rid ->
        val original = loaded.firstOrNull { it.id == rid }
        UiReplyPreview(rid, replyToSender ?: original?.senderName, replyToText ?: original?.messageText,
            original?.attachments?.firstOrNull()?.let { uiAttachmentType(it.attachmentType, it.fileName) })
    }
    return UiMessage(
        id = id,
        mine = senderUserId == me,
        senderUserId = senderUserId,
        senderName = senderName,
        text = messageText,
        createdAt = createdAt,
        status = when (status) {
            GroupMessageStatus.PENDING -> UiSendStatus.SENDING
            GroupMessageStatus.FAILED -> UiSendStatus.FAILED
            else -> UiSendStatus.SENT
        },
        receiptStyle = ReceiptStyle.READ_COUNT,
        readCount = readCount,
        pinned = isPinned,
        attachments = if (isDeleted) emptyList() else attachments.map {
            // A pending upload still points at its local file.
            val url = if (it.filePath.startsWith("file:")) it.filePath else resolve(it.filePath)
            UiAttachment(it.id, uiAttachmentType(it.attachmentType, it.fileName), url, it.fileName, it.fileSize)
        },
        attachmentCount = attachmentCount,
        replyTo = reply,
        reactions = reactions,
        editedAt = editedAt,
        isDeleted = isDeleted,
        canForward = canForward,
    )
}
