package com.ralvavik.school.features.directmessage.presentation

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EditNote
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.notifications.PendingShare
import com.ralvavik.school.features.chatcommon.presentation.AudioUiState
import com.ralvavik.school.features.chatcommon.presentation.BubbleActions
import com.ralvavik.school.features.chatcommon.presentation.ChatComposer
import com.ralvavik.school.features.chatcommon.presentation.ChatImageViewerDialog
import com.ralvavik.school.features.chatcommon.presentation.ChatMessageList
import com.ralvavik.school.features.chatcommon.presentation.ChatRoomScaffold
import com.ralvavik.school.features.chatcommon.presentation.ChatRoomTopBar
import com.ralvavik.school.features.chatcommon.presentation.ContactNoteSheet
import com.ralvavik.school.features.chatcommon.presentation.EmojiSheet
import com.ralvavik.school.features.chatcommon.presentation.MessageBubble
import com.ralvavik.school.features.chatcommon.presentation.MuteSheet
import com.ralvavik.school.features.chatcommon.presentation.PinnedMessagesBar
import com.ralvavik.school.features.chatcommon.presentation.ReceiptStyle
import com.ralvavik.school.features.chatcommon.presentation.UiAttachment
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatcommon.presentation.UiSendStatus
import com.ralvavik.school.features.chatcommon.presentation.firstUrlIn
import com.ralvavik.school.features.chatcommon.presentation.presenceSubtitle
import com.ralvavik.school.features.chatcommon.presentation.rememberChatToast
import com.ralvavik.school.features.chatcommon.presentation.uiAttachmentType
import com.ralvavik.school.features.classchat.presentation.AudioPlayer
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.features.directmessage.domain.model.DmStatus
import com.ralvavik.school.localization.tr
import kotlinx.coroutines.launch

/**
 * The 1:1 conversation: messages with reply, edit, pin, save, translate, react, delete and retry;
 * text, media, file and voice sending; presence/typing, mute and the contact note.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DirectMessageScreen(
    userId: Int,
    displayName: String,
    onBack: () -> Unit,
    vm: DirectMessageViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsState()
    // The view model swaps the inner flow for each conversation it opens.
    val messagesFlow by vm.messages.collectAsState()
    val messages by messagesFlow.collectAsState()
    val reactions by vm.reactions.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val toast = rememberChatToast()
    val clipboard = LocalClipboardManager.current
    val listState = rememberLazyListState()

    LaunchedEffect(userId) { vm.start(userId, displayName) }
    val pendingShare by PendingShare.pending.collectAsState()
    LaunchedEffect(pendingShare) { if (pendingShare != null) vm.consumePendingShare() }

    val player = remember { AudioPlayer(context.applicationContext) }
    DisposableEffect(Unit) { onDispose { player.release() } }
    var playingKey by remember { mutableStateOf<Int?>(null) }
    player.onCompletion = { playingKey = null }
    val progress by player.progress.collectAsState()
    val positionMs by player.positionMs.collectAsState()
    val durationMs by player.durationMs.collectAsState()
    val speed by player.speed.collectAsState()
    val buffering by player.buffering.collectAsState()
    val audioUi = AudioUiState(playingKey, progress, positionMs, durationMs, speed, buffering)

    var imageUrl by remember { mutableStateOf<String?>(null) }
    var actionsFor by remember { mutableStateOf<UiMessage?>(null) }
    var emojiOpen by remember { mutableStateOf(false) }
    var muteOpen by remember { mutableStateOf(false) }
    var noteOpen by remember { mutableStateOf(false) }

    val fileOpenFailed = tr("chat.file.open_failed", "Could not open the file")
    val micPermissionText = tr("chat.mic_permission", "Microphone permission needed")
    val notLoadedText = tr("chat.search.not_loaded", "That message is older than what is loaded")
    val copiedText = tr("chat.copied", "Copied")

    LaunchedEffect(state.error) { state.error?.let { toast.show("\u274c $it") } }
    val eventTexts = mapOf(
        DmRoomEvent.Saved to tr("chat.saved.saved_toast", "\ud83d\udd16 Saved"),
        DmRoomEvent.Unsaved to tr("chat.saved.unsaved_toast", "Removed from saved messages"),
        DmRoomEvent.Pinned to tr("chat.pinned.done", "Message pinned"),
        DmRoomEvent.Unpinned to tr("chat.pinned.undone", "Message unpinned"),
        DmRoomEvent.ChatCleared to tr("chat.dm.cleared", "\ud83e\uddf9 Chat cleared"),
        DmRoomEvent.DeletedEveryone to tr("chat.deleted.everyone", "Message deleted for everyone"),
        DmRoomEvent.ScheduleCancelled to tr("chat.schedule.cancelled_toast", "Scheduled message cancelled"),
        DmRoomEvent.MediaForwardDmOnly to tr("chat.forward.media_dm_only", "Media can be forwarded to direct messages only"),
        DmRoomEvent.NoteSaved to tr("chat.note.saved_toast", "\ud83d\udcdd Note saved"),
        DmRoomEvent.NoteRemoved to tr("chat.note.removed_toast", "Note removed"),
        DmRoomEvent.Muted to tr("chat.mute.muted_toast", "\ud83d\udd15 Notifications muted"),
        DmRoomEvent.Unmuted to tr("chat.mute.unmuted_toast", "\ud83d\udd14 Notifications on"),
    )
    val forwardedText = tr("chat.forward.sent", "\u21aa Forwarded to %s")
    LaunchedEffect(vm) {
        vm.events.collect { event ->
            when (event) {
                is DmRoomEvent.Forwarded -> toast.show(forwardedText.format(event.targetName))
                DmRoomEvent.IncomingWhileOpen -> {
                    // Keep the newest message in view when the list already shows the bottom.
                    if (listState.firstVisibleItemIndex <= 1) listState.animateScrollToItem(0)
                }
                else -> eventTexts[event]?.let { toast.show(it) }
            }
        }
    }

    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) vm.startRecording() else toast.show(micPermissionText)
    }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        for (uri in uris) vm.sendAttachment(uri, kindOf(context.contentResolver.getType(uri)), null, state.replyTo)
    }

    fun openFile(att: UiAttachment) {
        scope.launch {
            val (uri, mime) = vm.resolveLocalContentUri(att.url, att.fileName) ?: run {
                toast.show(fileOpenFailed)
                return@launch
            }
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            runCatching { context.startActivity(Intent.createChooser(intent, null)) }.onFailure { toast.show(fileOpenFailed) }
        }
    }

    fun scrollTo(id: Int) {
        scope.launch {
            if (!vm.ensureVisible(id)) {
                toast.show(notLoadedText)
                return@launch
            }
            val list = vm.messages.value.value
            val idx = list.indexOfFirst { it.id == id }
            // The list is drawn reversed: the newest message is item 0.
            if (idx >= 0) runCatching { listState.animateScrollToItem(list.lastIndex - idx) }
        }
    }

    val byId = remember(messages) { messages.associateBy { it.id } }
    val uiMessages = remember(messages, reactions, state) {
        messages.map { it.toUi(state, byId, reactions, vm::resolveUrl) }
    }
    val uiPins = remember(state.pins, state) { state.pins.map { it.toUi(state, byId, reactions, vm::resolveUrl) } }

    val actions = BubbleActions(
        onPlayAudio = { att -> playingKey = player.toggle(att.key, att.url) },
        onSeekAudio = { player.seekToFraction(it) },
        onCycleSpeed = { player.cycleSpeed() },
        onOpenImage = { imageUrl = it },
        onOpenVideo = { url -> openFile(UiAttachment(key = 0, type = com.ralvavik.school.features.chatcommon.presentation.UiAttachmentType.VIDEO, url = url)) },
        onOpenFile = { openFile(it) },
        onRetry = { vm.retry(it.id) },
        onCancelUpload = { vm.cancelUpload(it.id) },
        onDiscard = { vm.discardFailed(it.id) },
        onLongPress = { if (!it.isDeleted) actionsFor = it },
        onReact = { m, emoji -> vm.react(m.id, emoji) },
        onScrollToReply = { scrollTo(it) },
        onHideTranslation = { vm.hideTranslation(it.id) },
    )

    val name = state.otherUserName.ifBlank { displayName }
    val typingText = tr("chat.typing", "typing…")
    ChatRoomScaffold(
        topBar = {
            ChatRoomTopBar(
                title = name,
                subtitle = if (state.otherTyping) typingText else presenceSubtitle(state.presenceOnline, state.presenceLastSeen),
                onBack = onBack,
                showAction = state.otherTyping,
                trailing = {
                    IconButton({ noteOpen = true }) { Icon(Icons.Rounded.EditNote, tr("chat.note.title", "Note")) }
                    IconButton({ muteOpen = true }) {
                        Icon(if (state.muted) Icons.Rounded.NotificationsOff else Icons.Rounded.Notifications, tr("chat.mute.title", "Mute"))
                    }
                },
            )
        },
        composer = {
            ChatComposer(
                draft = state.draft,
                onDraftChange = vm::updateDraft,
                onSend = vm::send,
                onAttach = { picker.launch("*/*") },
                onEmoji = { emojiOpen = true },
                onMic = {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        vm.startRecording()
                    } else {
                        micPermission.launch(Manifest.permission.RECORD_AUDIO)
                    }
                },
                isRecording = state.recording,
                recordingSeconds = state.recordingSeconds,
                onCancelRecording = vm::cancelRecording,
                onStopRecording = vm::finishRecording,
                replyTo = state.replyTo?.let { replyPreviewOf(it, state) },
                onCancelReply = vm::cancelReply,
                editingMessage = state.editing?.let { e -> uiMessages.firstOrNull { it.id == e.id } },
                onCancelEdit = vm::cancelEdit,
            )
        },
        toast = toast,
    ) {
        Column(Modifier.fillMaxSize()) {
            state.contactNote?.takeIf { it.isNotBlank() }?.let { note ->
                Text(
                    "\ud83d\udcdd $note",
                    modifier = Modifier.fillMaxWidth().clickable { noteOpen = true }.padding(horizontal = 14.dp, vertical = 6.dp),
                    maxLines = 1,
                )
            }
            PinnedMessagesBar(
                pins = uiPins,
                index = state.pinIndex,
                onTap = { vm.selectPin(it.id); vm.advancePin(); scrollTo(it.id) },
                onOpenList = { vm.advancePin() },
                onUnpin = { vm.unpin(it.id) },
            )
            ChatMessageList(
                messages = uiMessages,
                listState = listState,
                modifier = Modifier.weight(1f),
                firstUnreadId = state.firstUnreadId,
                onReachTop = vm::loadOlder,
            ) { msg, _, _ ->
                MessageBubble(message = msg, audio = audioUi, actions = actions)
            }
        }
    }

    imageUrl?.let { url -> ChatImageViewerDialog(url) { imageUrl = null } }
    if (emojiOpen) EmojiSheet({ emojiOpen = false }) { vm.updateDraft(state.draft + it) }
    if (muteOpen) {
        MuteSheet(
            onDismiss = { muteOpen = false },
            onPick = { vm.mute(it) },
            isMuted = state.muted,
            onUnmute = { vm.unmute() },
        )
    }
    if (noteOpen) {
        ContactNoteSheet(
            initial = state.contactNote.orEmpty(),
            onDismiss = { noteOpen = false },
            onSave = { vm.saveContactNote(it); noteOpen = false },
        )
    }
    actionsFor?.let { m ->
        val close = { actionsFor = null }
        ModalBottomSheet(onDismissRequest = close) {
            Column(Modifier.padding(bottom = 24.dp)) {
                @Composable
                fun row(label: String, onClick: () -> Unit) = Text(
                    label,
                    modifier = Modifier.fillMaxWidth().clickable { onClick(); close() }.padding(horizontal = 20.dp, vertical = 14.dp),
                )
                val sent = !m.isPending && !m.isFailed && m.id > 0
                if (sent) row(tr("chat.action.reply", "Reply")) { vm.setReplyTo(m.id) }
                if (m.hasText) row(tr("chat.action.copy", "Copy")) { clipboard.setText(AnnotatedString(m.text.orEmpty())); toast.show(copiedText) }
                if (m.mine && m.hasText && sent) row(tr("chat.action.edit", "Edit")) { vm.startEdit(m.id) }
                if (sent) row(if (m.pinned) tr("chat.action.unpin", "Unpin") else tr("chat.action.pin", "Pin")) { vm.togglePin(m.id) }
                if (sent) row(if (m.saved) tr("chat.action.unsave", "Remove from saved") else tr("chat.action.save", "Save")) { vm.toggleSave(m.id) }
                if (m.hasText && sent) row(if (m.translation != null) tr("chat.action.hide_translation", "Hide translation") else tr("chat.action.translate", "Translate")) { vm.translate(m.id) }
                if (m.mine && sent) row(tr("chat.action.seen", "Seen by")) { vm.loadSeenInfo(m.id) }
                row(tr("chat.action.delete_me", "Delete for me")) { vm.deleteMessage(m.id, false) }
                if (m.mine && sent) row(tr("chat.action.delete_all", "Delete for everyone")) { vm.deleteMessage(m.id, true) }
            }
        }
    }
    state.seenInfo?.let { info ->
        ModalBottomSheet(onDismissRequest = vm::dismissSeenInfo) {
            val read = info.readAt
            Text(
                if (read != null) tr("chat.seen.at", "Seen %s", com.ralvavik.school.features.chatcommon.presentation.inboxTime(read))
                else tr("chat.seen.not_yet", "Not seen yet"),
                modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 32.dp),
            )
        }
    }
}

/** The attachment kind of a picked file, from its mime type. */
private fun kindOf(mime: String?): DmAttachmentKind = when {
    mime == null -> DmAttachmentKind.FILE
    mime.startsWith("image/") -> DmAttachmentKind.IMAGE
    mime.startsWith("video/") -> DmAttachmentKind.VIDEO
    mime.startsWith("audio/") -> DmAttachmentKind.AUDIO
    else -> DmAttachmentKind.FILE
}

private fun replyPreviewOf(m: DirectMessage, state: DirectMessageUiState): UiReplyPreview = UiReplyPreview(
    id = m.id,
    senderName = if (m.senderUserId == state.myUserId) state.myUserName else m.senderName ?: state.otherUserName,
    text = m.messageText,
    attachmentType = m.attachments.firstOrNull()?.let { uiAttachmentType(it.attachmentType, it.fileName) },
)

private fun DirectMessage.toUi(
    state: DirectMessageUiState,
    byId: Map<Int, DirectMessage>,
    reactions: Map<Int, List<UiReaction>>,
    resolveUrl: (String) -> String,
): UiMessage = UiMessage(
    id = id,
    mine = senderUserId == state.myUserId,
    senderUserId = senderUserId,
    senderName = senderName,
    text = messageText,
    createdAt = createdAt,
    status = when (status) {
        DmStatus.PENDING -> UiSendStatus.SENDING
        DmStatus.FAILED -> UiSendStatus.FAILED
        // The read receipt shows only once the message is sent.
        DmStatus.SENT -> if (wasReadByReceiver) UiSendStatus.READ else UiSendStatus.SENT
    },
    receiptStyle = ReceiptStyle.SINGLE_THEN_BLUE,
    pinned = isPinned,
    attachments = if (isDeleted) emptyList() else attachments.map {
        UiAttachment(
            key = it.id,
            type = uiAttachmentType(it.attachmentType, it.fileName),
            url = resolveUrl(it.filePath),
            fileName = it.fileName,
            fileSize = it.fileSize,
        )
    },
    attachmentCount = if (isDeleted) 0 else attachmentCount,
    uploadProgress = state.mediaProgress[id],
    replyTo = replyToMessageId?.takeIf { it > 0 }?.let { replyId ->
        val replied = byId[replyId]
        UiReplyPreview(
            id = replyId,
            senderName = replyToSender ?: replied?.senderName,
            text = replyToText ?: replied?.messageText,
            attachmentType = replied?.attachments?.firstOrNull()?.let { uiAttachmentType(it.attachmentType, it.fileName) },
        )
    },
    reactions = reactions[id] ?: emptyList(),
    editedAt = editedAt,
    isDeleted = isDeleted,
    linkUrl = if (isDeleted) null else firstUrlIn(messageText),
    translation = if (isDeleted) null else state.translations[id],
    translating = !isDeleted && id in state.translating,
    saved = id in state.saved,
)
