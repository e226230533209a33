/*
 * Draws one group chat room and routes its actions to GroupRoomViewModel, which owns the room
 * state. The screen reads that state, the message list, the reactions and the pins, and turns each
 * stored GroupMessage into a bubble model through toUi and then withOverlays. The state's flags
 * decide what the member may do. canPost swaps the composer for an admins-only note, and iAmAdmin
 * enables pinning, adding members and delete-for-everyone. restrictForwarding withholds the
 * forward and select actions. Sheets and dialogs open from flags, some held in the view model and
 * some local to this screen. vm.start runs for the chat id when the screen enters composition and
 * again whenever chatGroupId changes.
 */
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
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import com.ralvavik.school.features.chatcommon.presentation.AttachKind
import com.ralvavik.school.features.chatcommon.presentation.AttachmentSheet
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchBar
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchField
import com.ralvavik.school.features.chatcommon.presentation.EmojiSheet
import com.ralvavik.school.features.chatcommon.presentation.MediaCaptionSheet
import com.ralvavik.school.features.chatcommon.presentation.MediaGallerySheet
import com.ralvavik.school.features.chatcommon.presentation.PinnedListSheet
import com.ralvavik.school.features.chatcommon.presentation.PinnedMessagesBar
import com.ralvavik.school.features.chatcommon.presentation.SelectionActionBar
import com.ralvavik.school.features.chatcommon.presentation.UiAttachmentType
import com.ralvavik.school.features.chatcommon.presentation.rememberChatPickers
import com.ralvavik.school.features.chatgroup.domain.model.GroupMember
import com.ralvavik.school.features.classchat.presentation.ChatSettingsDialog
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
    // Kept as a State object as well as a delegate. The top-bar actions receive the State itself,
    // and the emoji sheet reads its current value when an emoji is picked.
    val uiState = vm.state.collectAsState()
    val ui by uiState
    // messages holds a flow of message lists that can itself be replaced. The outer value is
    // collected first, then the inner list is collected from it.
    val messagesFlow by vm.messages.collectAsState()
    val messages by messagesFlow.collectAsState()
    val reactions by vm.reactions.collectAsState()
    val pins by vm.pins.collectAsState()
    val toast = rememberChatToast()
    val haptics = rememberChatHaptics()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Held as MutableState objects rather than delegates because the top-bar actions receive them
    // and flip them. The sheets further down read .value.
    val muteOpen = remember { mutableStateOf(false) }
    val menuOpen = remember { mutableStateOf(false) }
    val galleryOpen = remember { mutableStateOf(false) }
    var attachOpen by remember { mutableStateOf(false) }
    var emojiOpen by remember { mutableStateOf(false) }
    // Media chosen through the pickers waits here with its kind until the caption sheet sends or
    // drops it.
    var pendingMedia by remember { mutableStateOf<Pair<List<Uri>, AttachKind>?>(null) }
    val pickers = rememberChatPickers(onMediaPicked = { uris, kind -> pendingMedia = uris to kind })
    // Ids of the messages picked for multi-select. A non-empty set swaps the composer for the
    // selection bar and puts the bubbles into selection mode.
    var selected by remember { mutableStateOf(emptySet<Int>()) }
    var videoUrl by remember { mutableStateOf<String?>(null) }
    var actionsMessage by remember { mutableStateOf<UiMessage?>(null) }
    val context = LocalContext.current
    // Voice notes play through one player per room, released when the room closes.
    val player = remember { AudioPlayer(context.applicationContext) }
    DisposableEffect(player) { onDispose { player.release() } }
    var playingKey by remember { mutableStateOf<Int?>(null) }
    // Reassigned on every recomposition. Clearing playingKey when a clip ends lets the bubble show
    // it as stopped.
    player.onCompletion = { playingKey = null }
    // A snapshot of the player's flows for the bubbles. playingKey tells which attachment the
    // progress and position belong to.
    val audioUi = AudioUiState(playingKey, player.progress.collectAsState().value, player.positionMs.collectAsState().value,
        player.durationMs.collectAsState().value, player.speed.collectAsState().value, player.buffering.collectAsState().value)
    val openFailed = tr("chat.open_failed", "Can't open this file")
    // Hands the URL to another app through ACTION_VIEW with read permission on the URI. Any
    // exception, such as no app being able to open it, shows a toast instead of crashing the room.
    fun open(url: String) {
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)) }
            .onFailure { toast.show(openFailed) }
    }
    // Builds the tap actions for one bubble around the given long-press handler. Reacting is
    // passed only while the member may post, and null otherwise.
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
        onSelect = if (ui.restrictForwarding) null else { m -> selected = setOf(m.id) },
    )

    LaunchedEffect(chatGroupId) { vm.start(chatGroupId, name) }
    // Leaving or deleting the group closes the room.
    // The search hit in view: loaded back if older than the list, then scrolled to.
    LaunchedEffect(ui.searchCurrentId) {
        val id = ui.searchCurrentId ?: return@LaunchedEffect
        if (vm.ensureVisible(id)) {
            val i = vm.messages.value.value.indexOfFirst { it.id == id }
            // The scroll position counts from the end of the list. With 10 loaded messages, a hit
            // at index 2 scrolls to item 9 - 2 = 7. The list is read again from the view model
            // because ensureVisible may have just loaded older messages.
            if (i >= 0) listState.animateScrollToItem(vm.messages.value.value.lastIndex - i)
        }
    }
    LaunchedEffect(ui.leftGroup) { if (ui.leftGroup) onBack() }
    LaunchedEffect(ui.error) {
        // The error is consumed after the toast so the same message is not shown again. A new
        // error value re-runs this effect.
        ui.error?.let { haptics.error(); toast.show(it); vm.consumeError() }
    }
    // Resolved during composition because noticeLabel is composable and cannot be called inside
    // the effect.
    val noticeText = ui.notice?.let { noticeLabel(it) }
    LaunchedEffect(ui.notice) {
        if (noticeText != null) { haptics.success(); toast.show(noticeText) }
        if (ui.notice != null) vm.consumeNotice()
    }

    // Rebuilt only when one of the keyed inputs changes. Each message gets its own reactions, and
    // forwarding is allowed unless restricted. Then the upload progress, the translation and the
    // translating flag found under its id are laid on top.
    val uiMessages = remember(messages, ui.myUserId, reactions, ui.mediaProgress, ui.translations, ui.translating, ui.restrictForwarding) {
        messages.map { it.toUi(ui.myUserId, messages, reactions[it.id].orEmpty(), !ui.restrictForwarding, vm::resolveUrl) }
            .map { it.withOverlays(ui.mediaProgress[it.id], ui.translations[it.id], it.id in ui.translating, false) }
    }
    // The group's own name wins once it is non-blank. Until then, the name passed in is shown.
    val title = ui.groupName.ifBlank { name }
    // Typing takes precedence over the member count. With no one typing and no members loaded, the
    // subtitle is null.
    val subtitle = when {
        ui.typingUserIds.isNotEmpty() -> tr("chat.typing_many", "Several people are typing\u2026")
        ui.members.isNotEmpty() -> tr("chat.group.members_count", "%d members", ui.members.size)
        else -> null
    }

    // In search mode the search bar replaces the top bar. The pinned bar is drawn below whichever
    // one is shown.
    ChatRoomScaffold(
        topBar = {
            if (ui.searchOpen) ChatSearchBar(ui.searchQuery, SearchQueryAction(vm), CloseSearchAction(vm), ui.searchHits.size,
                SearchPrevAction(vm), SearchNextAction(vm), ui.searchCurrentId?.let { ui.searchIndex })
            else ChatRoomTopBar(
                title = title,
                subtitle = subtitle,
                onBack = onBack,
                showAction = ui.typingUserIds.isNotEmpty(),
                leading = {
                    ChatAvatar(vm.resolveUrl(ui.groupAvatarUrl.orEmpty()).ifBlank { null }, title, 32.dp,
                        secondaryToPrimaryBrush(), fallbackIcon = Icons.Rounded.Groups)
                },
                trailing = { GroupRoomTopBarActions(haptics, vm, menuOpen, uiState, galleryOpen, muteOpen)(this) },
                onTitleClick = vm::openMembers,
            )
            val uiPins = remember(pins, uiMessages) {
                // A pin whose message is not loaded is mapped on its own, with no reactions and
                // forwarding off, so the bar can still show it. Tapping the bar steps to the next
                // pin and scrolls only when that message is loaded, using the same end-counted
                // index.
                pins.map { p -> uiMessages.firstOrNull { it.id == p.id } ?: p.toUi(ui.myUserId, messages, emptyList(), false, vm::resolveUrl) }
            }
            PinnedMessagesBar(
                uiPins, ui.pinIndex,
                onTap = {
                    val target = vm.advancePin()
                    val i = uiMessages.indexOfFirst { it.id == target?.id }
                    if (i >= 0) scope.launch { listState.animateScrollToItem(uiMessages.lastIndex - i) }
                },
                onOpenList = vm::openPinnedList,
                onUnpin = if (ui.iAmAdmin) ({ vm.unpin(it.id) }) else null,
            )
        },
        composer = {
            if (selected.isNotEmpty()) {
                // While a selection exists it replaces the composer. Forwarding sends the chosen
                // ids and then clears the selection. The last two slots are passed null.
                SelectionActionBar(selected.size, { selected = emptySet() },
                    { vm.openForwardMany(selected.toList()); selected = emptySet() }, null, null)
            } else if (ui.canPost) {
                // Shown only while the member may post. The message under edit is looked up among
                // the loaded bubbles, so it is null when that message is not loaded.
                ChatComposer(
                    draft = ui.draft,
                    onDraftChange = vm::updateDraft,
                    onSend = vm::send,
                    onAttach = { attachOpen = true },
                    onEmoji = { emojiOpen = true },
                    onMic = vm::startRecording,
                    isRecording = ui.recording,
                    recordingSeconds = ui.recordingSeconds,
                    onCancelRecording = vm::cancelRecording,
                    onStopRecording = { vm.finishRecordingForPreview() },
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
            // The spinner shows only while the list is empty and a network load runs. An empty
            // list after that shows the group's welcome message, or the default greeting when
            // there is none.
            uiMessages.isEmpty() && ui.loadingFromNetwork -> ChatRoomLoading()
            uiMessages.isEmpty() -> ChatRoomEmpty(ui.welcomeMessage ?: tr("chat.group.say_hi", "Say hi to the group"))
            else -> ChatMessageList(
                messages = uiMessages,
                listState = listState,
                firstUnreadId = ui.firstUnreadId,
                onReachTop = vm::loadOlder,
            ) { message, _, _ ->
                ChatBubble(message, audioUi, actionsFor { actionsMessage = it }, showName = true,
                    highlighted = message.id == ui.searchCurrentId, highlightColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.12f),
                    selecting = selected.isNotEmpty(), selected = message.id in selected,
                    onToggleSelect = { selected = if (message.id in selected) selected - message.id else selected + message.id })
            }
        }
    }

    // The member chosen for ownership transfer. It is handed to the member rows, and a non-null
    // value opens the confirmation dialog below.
    val transferTo = remember { mutableStateOf<GroupMember?>(null) }
    if (ui.membersOpen) {
        ModalBottomSheet(onDismissRequest = vm::closeMembers, containerColor = MaterialTheme.extended.cardElevated) {
            Row(Modifier.padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(title, Modifier.weight(1f), fontWeight = FontWeight.Bold, fontSize = 17.sp,
                    color = MaterialTheme.extended.inkStrong)
                RoundIconButton(Icons.Rounded.Refresh, onClick = { vm.refreshMembers() }, contentDescription = tr("common.refresh", "Refresh"))
                // Only admins get the add toggle. Its icon switches between opening and closing
                // the add panel.
                if (ui.iAmAdmin) {
                    if (ui.addOpen) RoundIconButton(Icons.Rounded.Close, onClick = vm::closeAdd, contentDescription = tr("common.close", "Close"))
                    else RoundIconButton(Icons.Rounded.PersonAdd, onClick = vm::openAdd, contentDescription = tr("chat.group.add_members", "Add members"))
                }
            }
            // The spinner shows only before any member is known, so a refresh keeps the current
            // list visible.
            if (ui.membersLoading && ui.members.isEmpty()) ChatRoomLoading(Modifier.padding(24.dp))
            // While open, the add panel takes the place of the member list.
            if (ui.addOpen) AddMembersPanel(ui, vm)
            else LazyColumn(Modifier.fillMaxWidth(), contentPadding = androidx.compose.foundation.layout.PaddingValues(12.dp)) {
                // Ownership is read from the member list. If the current user is not in that list,
                // iAmOwner is false.
                val iAmOwner = ui.members.any { it.userId == ui.myUserId && it.isOwner }
                val row = MemberItemContent(ui.members, ui.myUserId, ui.iAmAdmin, iAmOwner, { vm.promoteMember(it) },
                    { vm.demoteMember(it) }, { id, can -> vm.setCanPost(id, can) }, { vm.removeMember(it) }, vm::openTagDialog, transferTo)
                // Rows are keyed by user id so each keeps its identity when members are added,
                // removed or reordered.
                items(ui.members.size, key = { ui.members[it].userId }) { i -> row(this, i) }
                // Deleting the group is offered only to the owner, while leaving is offered to
                // every member.
                if (iAmOwner) item { DeleteGroupItem(vm::openDeleteConfirm)(this) }
                item { LeaveGroupItem { vm.leaveGroup() }(this) }
            }
        }
    }
    // The transfer runs only after confirmation. Confirming, cancelling and dismissing all clear
    // the choice, which closes the dialog.
    transferTo.value?.let { m ->
        AlertDialog(
            onDismissRequest = { transferTo.value = null },
            confirmButton = {
                TextButton(onClick = { vm.transferOwnership(m.userId); transferTo.value = null }) {
                    Text(tr("group.transfer_confirm", "Transfer"), color = ChatTokens.danger)
                }
            },
            dismissButton = { TextButton(onClick = { transferTo.value = null }) { Text(tr("common.cancel", "Cancel")) } },
            text = { Text(tr("group.transfer_body", "%s will become the owner of this group. You stay an admin.", m.userName)) },
        )
    }
    if (ui.deleteConfirmOpen) {
        // Confirming calls deleteGroup without closing the dialog from here. Cancel and dismissal
        // call closeDeleteConfirm.
        AlertDialog(
            onDismissRequest = vm::closeDeleteConfirm,
            confirmButton = { TextButton(onClick = { vm.deleteGroup() }) { GroupRoomDeleteLabel() } },
            dismissButton = { TextButton(onClick = vm::closeDeleteConfirm) { Text(tr("common.cancel", "Cancel")) } },
            title = { Text(title) },
        )
    }
    if (ui.editGroupOpen) EditGroupDialog(ui, vm)
    if (ui.settingsOpen) {
        // Only the forwarding restriction and the welcome message come from the dialog. The third
        // value is passed as null.
        ChatSettingsDialog(ui.settings, ui.settingsSaving, vm::closeChatSettings) { restrict, welcome ->
            vm.saveChatSettings(restrict, welcome, null)
        }
    }
    if (ui.pinnedListOpen) {
        // Resolved during composition so the jump callback can show it without calling tr.
        val notLoadedText = tr("chat.pinned.not_loaded", "Message not loaded yet")
        // Pins are mapped the same way as in the bar. Jumping closes the list first, then either
        // scrolls straight to a loaded message or shows a toast when it is not loaded.
        PinnedListSheet(
            pins = pins.map { p -> uiMessages.firstOrNull { it.id == p.id } ?: p.toUi(ui.myUserId, messages, emptyList(), false, vm::resolveUrl) },
            onDismiss = vm::closePinnedList,
            onJump = { p ->
                vm.closePinnedList()
                val i = uiMessages.indexOfFirst { it.id == p.id }
                if (i < 0) toast.show(notLoadedText) else scope.launch { listState.scrollToItem(uiMessages.lastIndex - i) }
            },
            onUnpin = if (ui.iAmAdmin) ({ vm.unpin(it.id) }) else null,
        )
    }
    if (attachOpen) AttachmentSheet({ attachOpen = false }, pickers::launch)
    // The picked emoji is appended to the draft as it stands at that moment, read from the State
    // object.
    if (emojiOpen) EmojiSheet({ emojiOpen = false }) { vm.updateDraft(uiState.value.draft + it) }
    pendingMedia?.let { (uris, kind) ->
        val groupKind = when (kind) {
            AttachKind.GALLERY, AttachKind.CAMERA -> GroupAttachmentKind.IMAGE
            AttachKind.VIDEO -> GroupAttachmentKind.VIDEO
            AttachKind.FILE -> GroupAttachmentKind.FILE
        }
        // Sending or dismissing first clears pendingMedia, which removes the sheet. The view model
        // then sends every picked URI with the one caption.
        MediaCaptionSheet(uris, { pendingMedia = null }, { caption ->
            pendingMedia = null
            vm.sendAttachments(uris, groupKind, caption)
        }, kind)
    }
    if (galleryOpen.value) {
        // Lists the attachments of messages that are not deleted and leaves out local file: URLs
        // of pending uploads. The order is reversed, so the last message's attachments come first.
        val items = remember(uiMessages) {
            uiMessages.filter { !it.isDeleted }.flatMap { it.attachments }.filter { !it.url.startsWith("file:") }.asReversed()
        }
        MediaGallerySheet({ galleryOpen.value = false }, items) { att ->
            galleryOpen.value = false
            // Videos play in the in-app viewer, while every other type is handed to another app.
            if (att.type == UiAttachmentType.VIDEO) videoUrl = att.url else open(att.url)
        }
    }
    if (ui.readByOpen) ReadBySheet(vm::closeReadBy, ui.readByRows, ui.readByLoading)
    actionsMessage?.let { MessageActionsSheet(it, sheetActions, { actionsMessage = null }) }
    if (ui.forwardMessageId != null) {
        ForwardPickerSheet(vm::closeForward, ui.forwardTargets, vm::forwardTo, onPickMany = vm::forwardToMany)
    }
    if (ui.scheduleOpen) ScheduleMessageSheet(vm::closeSchedule) { at, repeat -> vm.schedule(at, repeat) }
    if (ui.scheduledOpen) ScheduledListSheet(ui.scheduledItems, vm::closeScheduled, { vm.cancelScheduled(it) }, ui.scheduledLoading)
    // A tag target id opens the tag dialog with that member's current tag, or null when the member
    // is not in the list.
    ui.tagTargetUserId?.let { id ->
        MemberTagDialog(ui.members.firstOrNull { it.userId == id }?.tag, vm::closeTagDialog, { vm.setMemberTag(id, it) })
    }
    // A finished recording waits here for trimming. Sending passes the sheet's result to the view
    // model.
    ui.voicePreview?.let { file ->
        VoiceTrimSheet(file, ui.voicePreviewDurationMs, vm::discardVoicePreview) { vm.sendVoicePreview(it) }
    }
    videoUrl?.let { ChatVideoViewerDialog(it) { videoUrl = null } }
    // Picking a mute option or unmuting also closes the sheet.
    if (muteOpen.value) {
        MuteSheet(
            onDismiss = { muteOpen.value = false },
            onPick = { vm.mute(it); muteOpen.value = false },
            isMuted = ui.muted,
            onUnmute = { vm.unmute(); muteOpen.value = false },
        )
    }
}

/** The admin's search for people to add: the query, then each match with its add button. */
@Composable
private fun AddMembersPanel(ui: GroupRoomUiState, vm: GroupRoomViewModel) {
    Column(Modifier.padding(12.dp)) {
        ChatSearchField(ui.addQuery, vm::setAddQuery, tr("chat.group.search_placeholder", "Search people in your school\u2026"))
        if (ui.addSearching) LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 4.dp))
        LazyColumn(Modifier.fillMaxWidth()) {
            // The no-match state appears only after a finished search for a non-blank query
            // returns nothing, so an empty query or a running search shows no message.
            if (ui.addQuery.isNotBlank() && !ui.addSearching && ui.addResults.isEmpty()) item { GroupRoomNoMatchState() }
            items(ui.addResults, key = { it.userId }) { p ->
                Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // No image is passed, so the avatar is drawn from the name on a brush chosen
                    // by role.
                    ChatAvatar(null, p.fullName, 40.dp, ChatTokens.roleBrush(p.role))
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(p.fullName, color = MaterialTheme.extended.inkStrong, fontWeight = FontWeight.SemiBold)
                        // The role line is left out when the person has no role.
                        p.role?.let { Text(it, color = ChatTokens.roleColor(it), fontSize = 12.sp) }
                    }
                    RoundIconButton(Icons.Rounded.PersonAdd, onClick = { vm.addUser(p.userId) },
                        contentDescription = tr("chat.group.add_members", "Add members"))
                }
            }
        }
    }
}

/** An admin's edit of the group's name and description. */
@Composable
private fun EditGroupDialog(ui: GroupRoomUiState, vm: GroupRoomViewModel) {
    // Seeded once from the state when the dialog enters composition. Later state changes do not
    // overwrite what the user has typed.
    var name by remember { mutableStateOf(ui.groupName) }
    var description by remember { mutableStateOf(ui.groupDescription.orEmpty()) }
    AlertDialog(
        onDismissRequest = vm::closeEditGroup,
        confirmButton = {
            TextButton(onClick = { vm.saveGroupInfo(name, description, null) }, enabled = name.isNotBlank() && !ui.editGroupSaving) {
                Text(tr("common.save", "Save"))
            }
        },
        dismissButton = { TextButton(onClick = vm::closeEditGroup, enabled = !ui.editGroupSaving) { Text(tr("common.cancel", "Cancel")) } },
        title = { Text(tr("chat.group.edit", "Edit group")) },
        text = {
            Column {
                OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text(tr("chat.group.name", "Group name")) })
                OutlinedTextField(description, { description = it }, Modifier.fillMaxWidth(),
                    label = { Text(tr("chat.group.description", "Description (optional)")) })
            }
        },
    )
}

/**
 * Maps a notice to its toast text. Any notice not listed gets the generic done text.
 */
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
    // A reply preview is built only for a positive reply id. The stored sender and text take
    // precedence and the loaded original fills any gap. The attachment type comes from the
    // original's first attachment, and only when the original is loaded.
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
            // Pending and failed map directly. Any other status reads as read once at least one
            // member has read the message, so readCount 3 gives READ and 0 gives SENT.
            GroupMessageStatus.PENDING -> UiSendStatus.SENDING
            GroupMessageStatus.FAILED -> UiSendStatus.FAILED
            else -> if (readCount > 0) UiSendStatus.READ else UiSendStatus.SENT
        },
        receiptStyle = ReceiptStyle.READ_COUNT,
        readCount = readCount,
        pinned = isPinned,
        attachments = if (isDeleted) emptyList() else attachments.map {
            // A pending upload still points at its local file.
            val url = if (it.filePath.startsWith("file:")) it.filePath else resolve(it.filePath)
            // Built only for messages that are not deleted. A deleted message gets an empty list,
            // while attachmentCount is passed through unchanged.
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
