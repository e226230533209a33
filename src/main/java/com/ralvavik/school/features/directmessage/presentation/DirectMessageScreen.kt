/*
 * Runs a one-to-one chat room as a Compose screen on top of DirectMessageViewModel. It collects
 * the view model's state, message flow, reactions and one-shot events, maps DirectMessage values
 * to UiMessage, and passes them to the shared chatcommon widgets. Remembered local flags decide
 * which sheet, dialog or menu is showing. User actions either call the view model or flip one of
 * those flags. The screen owns an AudioPlayer for voice notes and releases it when it leaves
 * composition or when a video opens. vm.start is relaunched whenever userId changes, and the rest
 * of the state builds on it.
 */
package com.ralvavik.school.features.directmessage.presentation

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.notifications.PendingShare
import com.ralvavik.school.features.chatcommon.presentation.AttachKind
import com.ralvavik.school.features.chatcommon.presentation.AttachmentSheet
import com.ralvavik.school.features.chatcommon.presentation.AudioUiState
import com.ralvavik.school.features.chatcommon.presentation.BubbleActions
import com.ralvavik.school.features.chatcommon.presentation.ChatBubble
import com.ralvavik.school.features.chatcommon.presentation.ChatComposer
import com.ralvavik.school.features.chatcommon.presentation.ChatImageViewerDialog
import com.ralvavik.school.features.chatcommon.presentation.ChatMessageList
import com.ralvavik.school.features.chatcommon.presentation.ChatRoomEmpty
import com.ralvavik.school.features.chatcommon.presentation.ChatRoomLoading
import com.ralvavik.school.features.chatcommon.presentation.ChatRoomScaffold
import com.ralvavik.school.features.chatcommon.presentation.ChatRoomTopBar
import com.ralvavik.school.features.chatcommon.presentation.ChatSearchBar
import com.ralvavik.school.features.chatcommon.presentation.ChatVideoViewerDialog
import com.ralvavik.school.features.chatcommon.presentation.ContactNoteSheet
import com.ralvavik.school.features.chatcommon.presentation.EmojiSheet
import com.ralvavik.school.features.chatcommon.presentation.ForwardPickerSheet
import com.ralvavik.school.features.chatcommon.presentation.MediaCaptionSheet
import com.ralvavik.school.features.chatcommon.presentation.MediaGallerySheet
import com.ralvavik.school.features.chatcommon.presentation.MessageActionsSheet
import com.ralvavik.school.features.chatcommon.presentation.MuteSheet
import com.ralvavik.school.features.chatcommon.presentation.PinnedListSheet
import com.ralvavik.school.features.chatcommon.presentation.PinnedMessagesBar
import com.ralvavik.school.features.chatcommon.presentation.ScheduleMessageSheet
import com.ralvavik.school.features.chatcommon.presentation.ScheduledListSheet
import com.ralvavik.school.features.chatcommon.presentation.SeenInfoSheet
import com.ralvavik.school.features.chatcommon.presentation.SelectionActionBar
import com.ralvavik.school.features.chatcommon.presentation.UiAttachment
import com.ralvavik.school.features.chatcommon.presentation.UiAttachmentType
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatcommon.presentation.VoiceTrimSheet
import com.ralvavik.school.features.chatcommon.presentation.presenceSubtitle
import com.ralvavik.school.features.chatcommon.presentation.rememberChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.rememberChatPickers
import com.ralvavik.school.features.chatcommon.presentation.rememberChatToast
import com.ralvavik.school.features.classchat.presentation.AudioPlayer
import com.ralvavik.school.features.profile.presentation.resolveImageUrl
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import com.ralvavik.school.features.chatcommon.presentation.ReceiptStyle
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatcommon.presentation.UiSendStatus
import com.ralvavik.school.features.chatcommon.presentation.firstUrlIn
import com.ralvavik.school.features.chatcommon.presentation.shareSelectedMessages
import com.ralvavik.school.features.chatcommon.presentation.uiAttachmentType
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.features.directmessage.domain.model.DmStatus
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.rounded.Note
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * displayName is only the fallback title until the view model supplies a non-blank otherUserName.
 * onBack goes straight to the top bar. The view model comes from Hilt unless a caller passes one
 * in.
 */
@Composable
fun DirectMessageScreen(
    userId: Int,
    displayName: String,
    onBack: () -> Unit,
    vm: DirectMessageViewModel = hiltViewModel(),
) {
    // The State object is kept as well as its delegated value so that appendToDraft and
    // sendPickedAttachments read the value current at call time, not one captured during an
    // earlier composition.
    val uiState = vm.state.collectAsState()
    val state by uiState
    // vm.messages holds a flow of flows. This collect tracks which inner flow is current, and the
    // next line collects that flow's list, so replacing the inner flow in the view model
    // re-subscribes the screen.
    val messagesFlow by vm.messages.collectAsState()
    val messages by messagesFlow.collectAsState()
    val reactions by vm.reactions.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val ext = MaterialTheme.extended
    val toast = rememberChatToast()
    val haptics = rememberChatHaptics()
    val listState = rememberLazyListState()

    // Keyed on userId only, so a change to displayName alone does not restart the room.
    LaunchedEffect(userId) { vm.start(userId, displayName) }

    val pendingShare by PendingShare.pending.collectAsState()
    // The effect reruns for each new pending share value, and a null value does nothing.
    LaunchedEffect(pendingShare) {
        if (pendingShare != null) vm.consumePendingShare()
    }

    val appContext = LocalContext.current.applicationContext
    // The player is remembered once for the screen's lifetime and built with the application
    // context. The DisposableEffect below releases it when the screen leaves composition.
    val player = remember { AudioPlayer(appContext) }
    DisposableEffect(Unit) {
        onDispose { player.release() }
    }
    var playingKey by remember { mutableStateOf<Int?>(null) }
    // The callback is reassigned on every recomposition. Clearing playingKey when a clip ends
    // returns every bubble to its not-playing look.
    player.onCompletion = { playingKey = null }
    val progress by player.progress.collectAsState()
    val positionMs by player.positionMs.collectAsState()
    val durationMs by player.durationMs.collectAsState()
    val speed by player.speed.collectAsState()
    val buffering by player.buffering.collectAsState()
    // Bundles the player's collected flows into one value that every bubble receives. It is
    // rebuilt on each recomposition, so bubbles see fresh progress.
    val audioUi = AudioUiState(playingKey, progress, positionMs, durationMs, speed, buffering)

    // Media picked from the attach sheet waits here for a caption before sending.
    var pendingMedia by remember { mutableStateOf<Pair<List<Uri>, AttachKind>?>(null) }
    // Picked uris and their kind land in pendingMedia, and that opens MediaCaptionSheet further
    // down. Nothing is sent until the caption sheet confirms.
    val pickers = rememberChatPickers(onMediaPicked = { uris, kind -> pendingMedia = uris to kind })

    var attachOpen by remember { mutableStateOf(false) }
    var emojiOpen by remember { mutableStateOf(false) }
    var imageUrl by remember { mutableStateOf<String?>(null) }
    var videoUrl by remember { mutableStateOf<String?>(null) }
    var avatarMenuOpen by remember { mutableStateOf(false) }
    var overflowOpen by remember { mutableStateOf(false) }
    var galleryOpen by remember { mutableStateOf(false) }
    var muteOpen by remember { mutableStateOf(false) }
    var clearConfirm by remember { mutableStateOf(false) }
    // Holds the id of a single message forwarded from a bubble action. forwardIds below holds the
    // multi-message forward started from the selection bar.
    var forwardId by remember { mutableStateOf<Int?>(null) }
    var selected by remember { mutableStateOf(emptySet<Int>()) }
    val selecting = selected.isNotEmpty()
    // The handler is enabled only while messages are selected. In that case a system back press
    // clears the selection instead of leaving the room.
    BackHandler(enabled = selecting) { selected = emptySet() }
    var forwardIds by remember { mutableStateOf<List<Int>?>(null) }
    // moreFor is the message whose actions sheet is open. moreFromBar records whether the sheet
    // came from the selection bar, and in that case dismissing the sheet also clears the
    // selection.
    var moreFor by remember { mutableStateOf<UiMessage?>(null) }
    var moreFromBar by remember { mutableStateOf(false) }
    // Passed to SelectionActionBar while shareSelection is building and starting the chooser.
    var sharing by remember { mutableStateOf(false) }
    var pinnedListOpen by remember { mutableStateOf(false) }
    var scheduleOpen by remember { mutableStateOf(false) }
    var scheduledListOpen by remember { mutableStateOf(false) }
    var noteOpen by remember { mutableStateOf(false) }

    // Resolved up front so the permission result callback, which runs outside composition, already
    // has the text.
    val micPermissionText = tr("chat.mic_permission", "Microphone permission needed")
    // Microphone permission result: if granted, recording starts right away; if denied, the user
    // only sees a toast.
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            vm.startRecording()
        } else {
            toast.show(micPermissionText)
        }
    }

    // Passed to the composer as the record action. It skips the permission dialog when
    // RECORD_AUDIO is already granted.
    fun startVoiceRecording() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            vm.startRecording()
        } else {
            micPermission.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    // Keyed on the error value. A non-null error gives one error haptic and one toast. The same
    // error reported twice in a row does not show again, because the key did not change.
    LaunchedEffect(state.error) {
        val error = state.error ?: return@LaunchedEffect
        haptics.error()
        toast.show("\u274c $error")
    }

    val mutedText = tr("chat.mute.muted_toast", "\ud83d\udd15 Notifications muted")
    val unmutedText = tr("chat.mute.unmuted_toast", "\ud83d\udd14 Notifications on")
    val forwardedText = tr("chat.forward.sent", "\u21aa Forwarded to %s")
    val mediaDmOnlyText = tr("chat.forward.media_dm_only", "Media can be forwarded to direct messages only")
    val clearedText = tr("chat.dm.cleared", "\ud83e\uddf9 Chat cleared")
    val pinnedText = tr("chat.pinned.done", "Message pinned")
    val unpinnedText = tr("chat.pinned.undone", "Message unpinned")
    val scheduledText = tr("chat.schedule.scheduled_toast", "\u23f0 Scheduled for %s")
    val scheduleCancelledText = tr("chat.schedule.cancelled_toast", "Scheduled message cancelled")
    val deletedEveryoneText = tr("chat.deleted.everyone", "Message deleted for everyone")
    val savedText = tr("chat.saved.saved_toast", "\ud83d\udd16 Saved")
    val unsavedText = tr("chat.saved.unsaved_toast", "Removed from saved messages")
    val noteSavedText = tr("chat.note.saved_toast", "\ud83d\udcdd Note saved")
    val noteRemovedText = tr("chat.note.removed_toast", "Note removed")
    val todayText = tr("chat.date.today", "Today")
    val tomorrowText = tr("chat.date.tomorrow", "Tomorrow")

    // Collects one-shot events for as long as this vm stays in composition. Event types not listed
    // fall into the empty else branch and are ignored.
    LaunchedEffect(vm) {
        vm.events.collect { event ->
            when (event) {
                DmRoomEvent.Muted -> toast.show(mutedText)
                DmRoomEvent.Unmuted -> toast.show(unmutedText)
                is DmRoomEvent.Forwarded -> {
                    haptics.tap()
                    // The %s in the forwarded text is filled with the target's name, for example
                    // "Forwarded to Sam".
                    toast.show(forwardedText.format(event.targetName))
                }
                DmRoomEvent.MediaForwardDmOnly -> toast.show(mediaDmOnlyText)
                DmRoomEvent.ChatCleared -> toast.show(clearedText)
                DmRoomEvent.Pinned -> toast.show(pinnedText)
                DmRoomEvent.Unpinned -> toast.show(unpinnedText)
                is DmRoomEvent.Scheduled -> {
                    // Turns sendAtMs into a local date and time. A time later today reads "Today
                    // 14:30", one tomorrow reads "Tomorrow 09:05", and any other day shows an ISO
                    // yyyy-MM-dd date followed by HH:mm.
                    val zone = ZoneId.systemDefault()
                    val at = java.time.Instant.ofEpochMilli(event.sendAtMs).atZone(zone)
                    val today = LocalDate.now(zone)
                    val day = when (at.toLocalDate()) {
                        today -> todayText
                        today.plusDays(1) -> tomorrowText
                        else -> at.toLocalDate().toString()
                    }
                    val time = at.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm"))
                    toast.show(scheduledText.format("$day $time"))
                }
                DmRoomEvent.ScheduleCancelled -> toast.show(scheduleCancelledText)
                DmRoomEvent.DeletedEveryone -> toast.show(deletedEveryoneText)
                DmRoomEvent.Saved -> toast.show(savedText)
                DmRoomEvent.Unsaved -> toast.show(unsavedText)
                DmRoomEvent.NoteSaved -> toast.show(noteSavedText)
                DmRoomEvent.NoteRemoved -> toast.show(noteRemovedText)
                else -> {}
            }
        }
    }

    val fileLabel = tr("chat.attach.file", "File")

    // Recomputed only when one of these keys changes, and vm::resolveUrl is not among them. byId
    // lets toUi fill reply previews from messages in the loaded page.
    val uiMessages = remember(messages, state.myUserId, reactions, state.mediaProgress, state.translations, state.translating, state.saved) {
        val byId = messages.associateBy { it.id }
        messages.map {
            it.toUi(
                state.myUserId, byId, reactions, state.mediaProgress, state.translations,
                state.translating, state.saved, vm::resolveUrl,
            )
        }
    }

    // Pins that are not in the loaded page are mapped on their own.
    val uiPins = remember(state.pins, uiMessages, state.myUserId) {
        val byId = uiMessages.associateBy { it.id }
        // A pin found in the loaded page reuses its fully mapped UiMessage. Any other pin is
        // mapped with empty reaction, progress, translation and lookup maps, so it shows without
        // those details.
        state.pins.map { pin ->
            byId[pin.id] ?: pin.toUi(
                state.myUserId, emptyMap(), emptyMap(), emptyMap(), emptyMap(),
                emptySet(), state.saved, vm::resolveUrl,
            )
        }
    }

    // Uses the most recent message from the other user that has a non-blank image. When none
    // exists, the avatar menu leaves out its View photo entry.
    val otherImageUrl = remember(messages, state.otherUserId) {
        val last = messages.lastOrNull {
            it.senderUserId == state.otherUserId && !it.senderImageUrl.isNullOrBlank()
        }
        resolveImageUrl(last?.senderImageUrl)
    }

    // The actions object below is remembered only per vm, player and admin flag, so its lambdas would
    // otherwise keep the first uiMessages they saw. Reading through this updated state lets
    // onJumpTo find messages that arrived later.
    val latestMessages by rememberUpdatedState(uiMessages)
    val notLoadedText = tr("chat.search.not_loaded", "That message is older than what is loaded")

    // Searches the view model's current domain list rather than uiMessages and scrolls to that
    // index. It returns false when the id is absent so the caller can show notLoadedText.
    suspend fun scrollToLoaded(id: Int): Boolean {
        val index = vm.messages.value.value.indexOfFirst { it.id == id }
        if (index < 0) return false
        listState.animateScrollToItem(index)
        return true
    }

    fun scrollToMessage(id: Int) {
        // Looks first in the latest uiMessages through rememberUpdatedState. On a miss it falls
        // back to scrollToLoaded, and only when that also fails does the user see the not-loaded
        // toast. Both paths run in scope, so callers return immediately.
        val index = latestMessages.indexOfFirst { it.id == id }
        if (index >= 0) {
            scope.launch { listState.animateScrollToItem(index) }
        } else {
            scope.launch {
                if (!scrollToLoaded(id)) toast.show(notLoadedText)
            }
        }
    }

    // Reruns whenever searchPrev, searchNext or a new query moves currentSearchHit, or when search
    // opens or closes. No hit, or a closed search, leaves the list where it is.
    LaunchedEffect(state.currentSearchHit, state.searchOpen) {
        val hit = state.currentSearchHit ?: return@LaunchedEffect
        if (!state.searchOpen) return@LaunchedEffect
        if (!scrollToLoaded(hit)) toast.show(notLoadedText)
    }

    val openFailedText = tr("chat.file.open_failed", "Couldn't open file")
    val copiedText = tr("common.copied", "Copied")
    val callsSoon = tr("chat.dm.calls_coming_soon", "\ud83d\udcde Calls \u2014 coming soon")
    val videoCallsSoon = tr("chat.dm.video_calls_coming_soon", "\ud83d\udcf9 Video calls \u2014 coming soon")

    // NEW_TASK is added because the start may come from a non-activity context. A missing
    // handler or a refused start is caught and turned into a toast.
    fun openFile(att: UiAttachment) {
        scope.launch {
            try {
                // The stored url goes through vm.resolveUrl before it is parsed into the
                // ACTION_VIEW data.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(vm.resolveUrl(att.url)))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                toast.show(openFailedText)
            } catch (e: RuntimeException) {
                toast.show(openFailedText)
            }
        }
    }

    // Opens a gallery item by type. Any type other than audio, image or video goes to openFile.
    fun openAttachment(att: UiAttachment) {
        when (att.type) {
            // The player returns the key to store as playingKey, and bubbles compare it with their
            // attachment key to show playback.
            UiAttachmentType.AUDIO -> playingKey = player.toggle(att.key, att.url)
            UiAttachmentType.IMAGE -> imageUrl = att.url
            UiAttachmentType.VIDEO -> {
                // Audio is released before the video viewer opens, so the two never play together,
                // and every bubble's play state is reset.
                player.release()
                playingKey = null
                videoUrl = att.url
            }
            else -> openFile(att)
        }
    }

    // Kept stable across recompositions so every bubble gets the same callbacks. The lambdas write
    // to the delegated state holders, so their changes still reach the screen.
    // canDeleteForEveryone is read when this object is built, and it is rebuilt when the flag changes.
    val actions = remember(vm, player, state.isSuperAdmin) {
        val superAdmin = state.isSuperAdmin
        // onPlayAudio and onOpenVideo follow openAttachment's AUDIO and VIDEO branches. onForward
        // sets forwardId, which opens the single-message picker. onSelect enters selection mode
        // with only that message.
        BubbleActions(
            onPlayAudio = { att -> playingKey = player.toggle(att.key, att.url) },
            onSeekAudio = { f -> player.seekToFraction(f) },
            onCycleSpeed = { player.cycleSpeed() },
            onOpenImage = { imageUrl = it },
            onOpenVideo = {
                player.release()
                playingKey = null
                videoUrl = it
            },
            onOpenFile = { att -> openFile(att) },
            onRetry = { m -> vm.retry(m.id) },
            onCancelUpload = { m -> vm.cancelUpload(m.id) },
            onDiscard = { m -> vm.discardFailed(m.id) },
            onReply = { m -> vm.setReplyTo(m.id) },
            onReact = { m, emoji ->
                haptics.selection()
                vm.react(m.id, emoji)
            },
            onEdit = { m -> vm.startEdit(m.id) },
            onDelete = { m, forEveryone -> vm.deleteMessage(m.id, forEveryone) },
            canDeleteForEveryone = superAdmin,
            onForward = { m -> forwardId = m.id },
            onPin = { m -> vm.togglePin(m.id) },
            onScrollToReply = { id -> scrollToMessage(id) },
            onCopied = { toast.show(copiedText) },
            onTranslate = { m -> vm.translate(m.id) },
            onHideTranslation = { m -> vm.hideTranslation(m.id) },
            onSave = { m -> vm.toggleSave(m.id) },
            onSeenInfo = { m -> vm.loadSeenInfo(m.id) },
            onSelect = { m -> selected = setOf(m.id) },
        )
    }

    // A blank name from the view model falls back to the displayName passed in.
    val name = state.otherUserName.ifBlank { displayName }
    val presence = presenceSubtitle(state.presenceOnline, state.presenceLastSeen)
    // Priority order: typing beats presence, and presence beats the generic label. For example, a
    // typing user shows "Sam is typing…" even when presence would say online.
    val status = when {
        state.otherTyping -> tr("chat.typing_name", "%s is typing\u2026", name)
        presence.isNotBlank() -> presence
        else -> tr("m2.bb63f28d", "Direct message")
    }
    // The muted bell is added only when the status is not a typing line.
    val subtitle = if (state.muted && !state.otherTyping) "\ud83d\udd15 $status" else status
    val shareFailedText = tr("chat.share.failed", "Could not share")

    // Builds one text block per chosen message from its text and resolved attachment URLs,
    // dropping blank parts and joining messages with a blank line. For example, "hi" followed by
    // an image-only message gives "hi", a blank line, then the image URL. The selection is cleared
    // only after the chooser starts, and the finally block always resets sharing.
    fun shareSelection() {
        val chosen = uiMessages.filter { it.id in selected }
        if (chosen.isEmpty()) return
        sharing = true
        scope.launch {
            try {
                val text = chosen.joinToString("\n\n") { m ->
                    (listOf(m.text.orEmpty()) + m.attachments.map { vm.resolveUrl(it.url) })
                        .filter { it.isNotBlank() }
                        .joinToString("\n")
                }
                val send = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text)
                context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                selected = emptySet()
            } catch (e: ActivityNotFoundException) {
                toast.show(shareFailedText)
            } finally {
                sharing = false
            }
        }
    }

    // Arguments in order: the header column, the bottom bar, the toast host, and then the trailing
    // lambda with the message area.
    ChatRoomScaffold(
        {
            Column(Modifier.fillMaxWidth()) {
                if (state.searchOpen) {
                    // While search is open the search bar replaces the top bar and its note strip.
                    // currentIndex is null when there are no hits, so no position is shown.
                    ChatSearchBar(
                        state.searchQuery,
                        vm::setSearchQuery,
                        vm::closeSearch,
                        state.searchHits.size,
                        vm::searchPrev,
                        vm::searchNext,
                        currentIndex = if (state.searchHits.isEmpty()) null else state.searchIndex,
                    )
                } else {
                    // The call and video call buttons only give a tap haptic and a toast.
                    ChatRoomTopBar(
                        name,
                        subtitle,
                        onBack,
                        state.otherTyping,
                        trailing = {
                            IconButton(onClick = {
                                haptics.tap()
                                toast.show(callsSoon)
                            }) { Text("\ud83d\udcde") }
                            IconButton(onClick = {
                                haptics.tap()
                                toast.show(videoCallsSoon)
                            }) { Text("\ud83d\udcf9") }
                            Box {
                                IconButton(onClick = { avatarMenuOpen = true }) { Text("\ud83d\udc64") }
                                // The avatar menu offers View photo only when otherImageUrl
                                // exists. Note opens ContactNoteSheet. Both items close the menu
                                // first.
                                DropdownMenu(expanded = avatarMenuOpen, onDismissRequest = { avatarMenuOpen = false }) {
                                    if (otherImageUrl != null) {
                                        DropdownMenuItem(
                                            text = { Text(tr("chat.dm.view_photo", "View photo")) },
                                            onClick = {
                                                avatarMenuOpen = false
                                                imageUrl = otherImageUrl
                                            },
                                        )
                                    }
                                    DropdownMenuItem(
                                        text = { Text(tr("chat.note.title", "Note")) },
                                        onClick = {
                                            avatarMenuOpen = false
                                            noteOpen = true
                                        },
                                    )
                                }
                            }
                            Box {
                                IconButton(onClick = { overflowOpen = true }) {
                                    Icon(Icons.Default.MoreVert, contentDescription = null, tint = ext.inkMid)
                                }
                                // Each overflow item closes the menu before it acts. Clear chat
                                // only opens the confirmation dialog; vm.clearChat runs from that
                                // dialog.
                                DropdownMenu(expanded = overflowOpen, onDismissRequest = { overflowOpen = false }) {
                                    DropdownMenuItem(
                                        text = { Text(tr("chat.search.open", "Search")) },
                                        onClick = {
                                            overflowOpen = false
                                            vm.openSearch()
                                        },
                                    )
                                    DropdownMenuItem(
                                        text = { Text(tr("chat.gallery.open", "Media")) },
                                        onClick = {
                                            overflowOpen = false
                                            galleryOpen = true
                                        },
                                    )
                                    DropdownMenuItem(
                                        text = { Text(tr("chat.schedule.open", "Schedule message")) },
                                        onClick = {
                                            overflowOpen = false
                                            scheduleOpen = true
                                        },
                                    )
                                    DropdownMenuItem(
                                        text = { Text(tr("chat.schedule.list", "Scheduled messages")) },
                                        onClick = {
                                            overflowOpen = false
                                            scheduledListOpen = true
                                        },
                                    )
                                    // The Pinned messages entry is shown only when at least one
                                    // pin is mapped.
                                    if (uiPins.isNotEmpty()) {
                                        DropdownMenuItem(
                                            text = { Text(tr("chat.pinned.list", "Pinned messages")) },
                                            onClick = {
                                                overflowOpen = false
                                                pinnedListOpen = true
                                            },
                                        )
                                    }
                                    DropdownMenuItem(
                                        text = { Text(tr("chat.mute.open", "Mute")) },
                                        onClick = {
                                            overflowOpen = false
                                            muteOpen = true
                                        },
                                    )
                                    DropdownMenuItem(
                                        text = { Text(tr("chat.dm.clear_chat", "Clear chat")) },
                                        onClick = {
                                            overflowOpen = false
                                            haptics.tap()
                                            clearConfirm = true
                                        },
                                    )
                                }
                            }
                        },
                    )
                    // The note strip appears under the top bar only when a non-blank contact note
                    // exists, and tapping it opens the note editor.
                    state.contactNote?.takeIf { it.isNotBlank() }?.let { note ->
                        ContactNoteStrip(note) { noteOpen = true }
                    }
                }
                // Shown in both search and normal mode. Tapping a pin scrolls to it, then
                // advancePin moves pinIndex so the next tap targets another pin.
                PinnedMessagesBar(
                    uiPins,
                    state.pinIndex,
                    { m ->
                        scrollToMessage(m.id)
                        vm.advancePin()
                    },
                    { pinnedListOpen = true },
                    { m -> vm.unpin(m.id) },
                )
            }
        },
        {
            // While any message is selected, the selection bar takes the place of the composer.
            if (selecting) {
                SelectionActionBar(
                    selected.size,
                    {
                        haptics.tap()
                        selected = emptySet()
                    },
                    {
                        haptics.tap()
                        // The selected ids are passed sorted ascending, and this opens the
                        // multi-target forward picker below.
                        forwardIds = selected.sorted()
                    },
                    { shareSelection() },
                    {
                        moreFromBar = true
                        // Opens the actions sheet for the first id the selection set yields.
                        // moreFromBar makes closing that sheet clear the selection.
                        moreFor = uiMessages.firstOrNull { it.id == selected.firstOrNull() }
                    },
                    sharing,
                )
            } else {
                // The reply preview is built from the domain message in state.replyTo. The other
                // user's resolved name is its fallback sender name.
                val replyPreview = state.replyTo?.let {
                    replyPreviewOf(it, state.myUserId, state.myUserName, name, fileLabel)
                }
                // The message being edited is looked up in the loaded uiMessages. If it is not in
                // the page, the composer gets null for it.
                val editing = state.editing?.let { e -> uiMessages.firstOrNull { it.id == e.id } }
                // Stopping a recording calls finishRecordingForPreview, which leads to
                // state.voicePreview and the VoiceTrimSheet below, not to an immediate send.
                ChatComposer(
                    state.draft,
                    vm::updateDraft,
                    { vm.send() },
                    { attachOpen = true },
                    { emojiOpen = true },
                    ::startVoiceRecording,
                    state.recording,
                    state.recordingSeconds,
                    vm::cancelRecording,
                    { vm.finishRecordingForPreview() },
                    replyTo = replyPreview,
                    onCancelReply = vm::cancelReply,
                    editingMessage = editing,
                    onCancelEdit = vm::cancelEdit,
                )
            }
        },
        toast,
    ) {
        val highlight = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
        // The current hit is highlighted only while search is open, so closing search removes the
        // tint without clearing the hit.
        val searchHit = if (state.searchOpen) state.currentSearchHit else null
        // The spinner shows only while loading from the network with nothing to display. Messages
        // already present stay visible during a network load, and an empty room shows the
        // greeting.
        if (state.loadingFromNetwork && messages.isEmpty()) {
            ChatRoomLoading()
        } else if (messages.isEmpty()) {
            ChatRoomEmpty(tr("chat.dm.empty_room_subtitle", "Say hello to %s.", name))
        } else {
            // Reaching the top asks the view model for an older page. A bubble's long press opens
            // the actions sheet with moreFromBar false, so dismissing it keeps any selection.
            ChatMessageList(
                uiMessages,
                listState,
                firstUnreadId = state.firstUnreadId,
                onReachTop = { vm.loadOlder() },
            ) { message, _, _ ->
                ChatBubble(
                    message = message,
                    actions = actions,
                    audio = audioUi,
                    highlighted = message.id == searchHit,
                    highlightColor = highlight,
                    selecting = selecting,
                    selected = message.id in selected,
                    onToggleSelect = {
                        haptics.selection()
                        selected = if (message.id in selected) selected - message.id else selected + message.id
                    },
                    onLongPress = {
                        haptics.tap()
                        moreFromBar = false
                        moreFor = message
                    },
                )
            }
        }
    }

    if (attachOpen) {
        // The sheet hands the chosen kind to pickers.launch, and the results come back through
        // pendingMedia.
        AttachmentSheet({ attachOpen = false }, pickers::launch)
    }

    if (emojiOpen) {
        // Each emoji is appended to the draft as it is at that moment, read through uiState.
        EmojiSheet({ emojiOpen = false }) { emoji -> appendToDraft(vm, uiState, emoji) }
    }

    imageUrl?.let { url ->
        ChatImageViewerDialog(url) { imageUrl = null }
    }

    videoUrl?.let { url ->
        ChatVideoViewerDialog(url) { videoUrl = null }
    }

    // GALLERY and CAMERA both send as IMAGE. Dismissing the sheet drops the picked uris.
    // Confirming sends every uri with the caption.
    pendingMedia?.let { (uris, kind) ->
        val dmKind = when (kind) {
            AttachKind.GALLERY, AttachKind.CAMERA -> DmAttachmentKind.IMAGE
            AttachKind.VIDEO -> DmAttachmentKind.VIDEO
            AttachKind.FILE -> DmAttachmentKind.FILE
        }
        MediaCaptionSheet(
            uris,
            { pendingMedia = null },
            { caption -> sendPickedAttachments(uris, uiState, vm, dmKind, caption) },
            kind,
        )
    }

    if (galleryOpen) {
        val items = remember(uiMessages) {
            uiMessages.asSequence()
                .filter { !it.isDeleted && !it.isPending && !it.isFailed }
                .flatMap { it.attachments.asSequence() }
                .filter { !it.url.startsWith("file://", ignoreCase = true) }
                .toList()
                .asReversed()
        }
        MediaGallerySheet({ galleryOpen = false }, items) { att ->
            if (att.type != UiAttachmentType.AUDIO) galleryOpen = false
            openAttachment(att)
        }
    }

    if (muteOpen) {
        MuteSheet({ muteOpen = false }, { until -> vm.mute(until) }, state.muted, { vm.unmute() })
    }

    forwardId?.let { id ->
        val message = messages.firstOrNull { it.id == id }
        // Counts as text-only only when the message is found and has no attachments. A media
        // message, or one missing from the page, loads the restricted target list and shows the
        // DM-only notice.
        val textOnly = message != null && message.attachments.isEmpty()
        LaunchedEffect(id) {
            vm.loadForwardTargets(textOnly)
            if (!textOnly) toast.show(mediaDmOnlyText)
        }
        // Dismissing the sheet clears forwardId. Picking a target forwards through vm.forward, and
        // the Forwarded event shows the confirmation toast.
        ForwardPickerSheet({ forwardId = null }, state.forwardTargets, { target -> vm.forward(id, target) })
    }

    forwardIds?.let { ids ->
        val chosen = messages.filter { it.id in ids }
        // Counts as text-only only when at least one selected message is loaded and none of them
        // has attachments. For example, three selected messages where one holds a photo give
        // false.
        val textOnly = chosen.isNotEmpty() && chosen.all { it.attachments.isEmpty() }
        LaunchedEffect(ids) {
            vm.loadForwardTargets(textOnly)
            if (!textOnly) toast.show(mediaDmOnlyText)
        }
        ForwardPickerSheet(
            { forwardIds = null },
            state.forwardTargets,
            { target ->
                vm.forwardMessages(ids, listOf(target))
                // Both single and multiple picks close the picker and leave selection mode.
                forwardIds = null
                selected = emptySet()
            },
            onPickMany = { targets ->
                vm.forwardMessages(ids, targets)
                forwardIds = null
                selected = emptySet()
            },
        )
    }

    moreFor?.let { message ->
        MessageActionsSheet(message, actions, {
            // The selection is cleared only when the sheet came from the selection bar. A sheet
            // opened by long press leaves any selection as it was.
            if (moreFromBar) selected = emptySet()
            moreFor = null
            moreFromBar = false
        })
    }

    if (pinnedListOpen) {
        PinnedListSheet(
            uiPins,
            { pinnedListOpen = false },
            { m ->
                vm.selectPin(m.id)
                // The pin is marked as current in the view model before the list scrolls to it.
                scrollToMessage(m.id)
            },
            { m -> vm.unpin(m.id) },
        )
    }

    if (scheduleOpen) {
        // The chosen time and repeat go to vm.schedule, and the Scheduled event shows the
        // confirmation toast with the formatted time.
        ScheduleMessageSheet({ scheduleOpen = false }) { at, repeat -> vm.schedule(at, repeat) }
    }

    if (scheduledListOpen) {
        // The effect enters composition each time the sheet opens, so the list is reloaded on
        // every opening.
        LaunchedEffect(Unit) { vm.loadScheduled() }
        ScheduledListSheet(
            state.scheduled,
            { scheduledListOpen = false },
            { item -> vm.cancelScheduled(item.id) },
            state.scheduledLoading,
        )
    }

    // When the info has no reader name, the other user's resolved name is shown.
    state.seenInfo?.let { info ->
        SeenInfoSheet(info.readAt, info.readerName ?: name, vm::dismissSeenInfo, info.sentAt)
    }

    // The preview exists after finishRecordingForPreview. Dismissing discards the recording, and
    // confirming sends the trimmed result.
    state.voicePreview?.let { preview ->
        VoiceTrimSheet(preview.file, preview.durationMs, vm::discardVoicePreview) { trimmed ->
            vm.sendVoice(trimmed)
        }
    }

    if (noteOpen) {
        // The editor starts from the current note, or empty when there is none. NoteSaved and
        // NoteRemoved events then show their toasts.
        ContactNoteSheet(state.contactNote ?: "", { noteOpen = false }) { note -> vm.saveContactNote(note) }
    }

    // Confirming closes the dialog, gives an error haptic and clears the chat. The ChatCleared
    // event then shows its toast.
    if (clearConfirm) {
        AlertDialog(
            onDismissRequest = { clearConfirm = false },
            confirmButton = {
                TextButton(onClick = {
                    clearConfirm = false
                    haptics.error()
                    vm.clearChat()
                }) {
                    Text(tr("common.delete", "Delete"), color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = {
                TextButton(onClick = { clearConfirm = false }) {
                    Text(tr("common.cancel", "Cancel"), color = ext.inkMid)
                }
            },
            title = {
                Text(tr("chat.dm.clear_chat", "Clear chat"), color = ext.inkStrong)
            },
            text = {
                Text(
                    tr(
                        "chat.dm.clear_chat_confirm",
                        "Delete all messages with %s for both of you? This cannot be undone.",
                        name,
                    ),
                    color = ext.inkMid,
                )
            },
            containerColor = ext.cardElevated,
        )
    }
}

// Top-level helpers for the direct message screen: small state readers and writers,
// the microphone permission request, and the helpers that scroll the message list
// to a given message.

private fun readIntA(state: MutableState<Int?>): Int? = state.value

/**
 * Reads the state's value at call time, so helpers called from callbacks see the latest draft and
 * reply target.
 */
private fun directMessageScreenUiState(state: State<DirectMessageUiState>): DirectMessageUiState = state.value

private fun directMessageScreenSetImageUrl(state: MutableState<String>, url: String) {
    state.value = url
}

private fun directMessageScreenSetVideoUrl(state: MutableState<String>, url: String) {
    state.value = url
}

private fun directMessageScreenSetPlayingId(state: MutableState<Int?>, id: Int?) {
    state.value = id
}

private fun directMessageScreenSelectedIds(state: MutableState<Set<Int>>): Set<Int> = state.value

private fun directMessageScreenSetSelectedIds(state: MutableState<Set<Int>>, ids: Set<Int>) {
    state.value = ids
}

private fun directMessageScreenIsSharing(state: MutableState<Boolean>): Boolean = state.value

private fun directMessageScreenSetSharing(state: MutableState<Boolean>, sharing: Boolean) {
    state.value = sharing
}

private fun readAttachment(
    state: MutableState<Pair<List<Uri>, AttachKind>?>,
): Pair<List<Uri>, AttachKind>? = state.value

private fun readFlagA(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagA(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagB(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagB(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readTextA(state: MutableState<String?>): String? = state.value

private fun readTextB(state: MutableState<String?>): String? = state.value

private fun readFlagC(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagC(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagD(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagD(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagE(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagE(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagF(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagF(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagG(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagG(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readIntB(state: MutableState<Int?>): Int? = state.value

private fun readSelection(state: MutableState<Set<Int>>): Set<Int> = state.value

private fun readListState(state: MutableState<List<Int>>): List<Int> = state.value

private fun readUiMessage(state: MutableState<UiMessage?>): UiMessage? = state.value

private fun readFlagH(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagH(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagI(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagI(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagJ(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagJ(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagK(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagK(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagL(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagL(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlagM(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlagM(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun requestMicAndStart(
    context: Context,
    model: DirectMessageViewModel,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
) {
    val granted = ContextCompat.checkSelfPermission(
        context, Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED
    if (granted) {
        model.startRecording()
    } else {
        launcher.launch(Manifest.permission.RECORD_AUDIO)
    }
}

private suspend fun scrollToLoaded(
    model: DirectMessageViewModel,
    listState: androidx.compose.foundation.lazy.LazyListState,
    id: Int,
): Boolean {
    if (!model.ensureVisible(id)) return false
    val list = model.messages.value.value
    val idx = list.indexOfFirst { it.id == id }
    if (idx < 0) return false
    // The list is shown reversed, so the newest message sits at index 0.
    val target = list.lastIndex - idx
    // Give the list up to a second to lay out the newly loaded items.
    withTimeoutOrNull(1000) {
        snapshotFlow { listState.layoutInfo.totalItemsCount }
            .first { it > target }
    }
    runCatching { listState.animateScrollToItem(target) }
    return true
}

private fun scrollToMessage(
    messages: State<List<UiMessage>>,
    scope: CoroutineScope,
    listState: LazyListState,
    toast: ChatToastState,
    notLoadedText: String,
    model: DirectMessageViewModel,
    id: Int,
) {
    val list = messages.value
    val idx = list.indexOfFirst { it.id == id }
    if (idx >= 0) {
        // The list is shown reversed, so the newest message sits at index 0.
        val target = list.lastIndex - idx
        scope.launch {
            runCatching { listState.animateScrollToItem(target) }
        }
        return
    }
    // Not in the current list: load older messages first, then scroll.
    scope.launch {
        if (!scrollToLoaded(model, listState, id)) {
            toast.show(notLoadedText)
        }
    }
}

private fun openFile(
    scope: CoroutineScope,
    model: DirectMessageViewModel,
    toast: ChatToastState,
    fileOpenFailed: String,
    context: Context,
    attachment: UiAttachment,
) {
    scope.launch {
        val resolved = model.resolveLocalContentUri(attachment.url, attachment.fileName)
        if (resolved == null) {
            toast.show(fileOpenFailed)
            return@launch
        }
        val (uri, mime) = resolved
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, mime)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        runCatching { context.startActivity(Intent.createChooser(intent, null)) }
            .onFailure { toast.show(fileOpenFailed) }
    }
}

private fun openAttachment(
    player: AudioPlayer,
    imageUrlState: MutableState<String>,
    videoUrlState: MutableState<String>,
    playingIdState: MutableState<Int?>,
    scope: CoroutineScope,
    model: DirectMessageViewModel,
    toast: ChatToastState,
    fileOpenFailed: String,
    context: Context,
    attachment: UiAttachment,
) {
    when (attachment.type) {
        UiAttachmentType.IMAGE -> directMessageScreenSetImageUrl(imageUrlState, attachment.url)
        UiAttachmentType.VIDEO -> directMessageScreenSetVideoUrl(videoUrlState, attachment.url)
        UiAttachmentType.AUDIO -> directMessageScreenSetPlayingId(playingIdState, player.toggle(attachment.key, attachment.url))
        UiAttachmentType.FILE -> openFile(scope, model, toast, fileOpenFailed, context, attachment)
    }
}

private fun shareSelection(
    messages: List<UiMessage>,
    scope: CoroutineScope,
    selectedIdsState: MutableState<Set<Int>>,
    isSharingState: MutableState<Boolean>,
    context: Context,
    toast: ChatToastState,
    shareFailedText: String,
    model: DirectMessageViewModel,
) {
    val selectedMessages = messages.filter { it.id in directMessageScreenSelectedIds(selectedIdsState) }
    if (selectedMessages.isEmpty() || directMessageScreenIsSharing(isSharingState)) {
        return
    }
    directMessageScreenSetSharing(isSharingState, true)
    scope.launch {
        val didShare = shareSelectedMessages(context, selectedMessages) { url, fileName ->
            model.resolveLocalContentUri(url, fileName)
        }
        directMessageScreenSetSharing(isSharingState, false)
        if (didShare) {
            directMessageScreenSetSelectedIds(selectedIdsState, emptySet())
        } else {
            toast.show(shareFailedText)
        }
    }
}

/**
 * Concatenates onto the current draft. For example, a draft of "Hi " plus a waving-hand emoji
 * becomes "Hi " followed by that emoji.
 */
private fun appendToDraft(model: DirectMessageViewModel, state: State<DirectMessageUiState>, it: String) {
    model.updateDraft(directMessageScreenUiState(state).draft + it)
}

private fun sendPickedAttachments(
    uris: List<Uri>,
    state: State<DirectMessageUiState>,
    model: DirectMessageViewModel,
    kind: DmAttachmentKind,
    caption: String,
) {
    // The reply target is read once before the loop. For example, three uris with the caption
    // "trip" send the first with the caption and reply, and the other two with null for both.
    val replyTo = directMessageScreenUiState(state).replyTo
    // Only the first attachment carries the caption and the reply reference.
    uris.forEachIndexed { index, uri ->
        model.sendAttachment(
            uri = uri,
            kind = kind,
            caption = caption.takeIf { index == 0 },
            replyTo = replyTo.takeIf { index == 0 },
        )
    }
}

/**
 * Maps a domain message into the shared UiMessage, using the screen's reaction, upload progress,
 * translation and saved state. byId fills in reply previews only for messages in the loaded page.
 */
private fun DirectMessage.toUi(
    myUserId: Int,
    byId: Map<Int, DirectMessage>,
    reactions: Map<Int, List<UiReaction>>,
    mediaProgress: Map<Int, Float>,
    translations: Map<Int, String>,
    translating: Set<Int>,
    saved: Set<Int>,
    resolveUrl: (String) -> String,
): UiMessage = UiMessage(
    id = id,
    mine = senderUserId == myUserId,
    senderUserId = senderUserId,
    senderName = senderName,
    text = messageText,
    createdAt = createdAt,
    status = when (status) {
        // Read receipts come only from SENT: wasReadByReceiver gives READ, and otherwise SENT.
        // Pending and failed messages never show as read.
        DmStatus.PENDING -> UiSendStatus.SENDING
        DmStatus.FAILED -> UiSendStatus.FAILED
        DmStatus.SENT -> if (wasReadByReceiver) UiSendStatus.READ else UiSendStatus.SENT
    },
    receiptStyle = ReceiptStyle.SINGLE_THEN_BLUE,
    pinned = isPinned,
    attachments = if (isDeleted) emptyList() else attachments.map {
        // Each attachment's filePath is turned into a URL with resolveUrl. Its display type comes
        // from the stored attachment type and the file name. Deleted messages get no attachments,
        // a count of zero, no link and no translation.
        UiAttachment(
            key = it.id,
            type = uiAttachmentType(it.attachmentType, it.fileName),
            url = resolveUrl(it.filePath),
            fileName = it.fileName,
            fileSize = it.fileSize,
        )
    },
    attachmentCount = if (isDeleted) 0 else attachmentCount,
    uploadProgress = mediaProgress[id],
    replyTo = replyToMessageId?.takeIf { it > 0 }?.let { replyId ->
        val replied = byId[replyId]
        UiReplyPreview(
            id = replyId,
            senderName = replyToSender ?: replied?.senderName,
            text = replyToText ?: replied?.messageText,
            // Prefer the replied message's first attachment type, else its non-text message type.
            attachmentType = replied?.attachments?.firstOrNull()?.let { attachment ->
                uiAttachmentType(attachment.attachmentType, attachment.fileName)
            } ?: replied?.messageType?.takeIf { it != "text" }?.let(::uiAttachmentType),
        )
    },
    reactions = reactions[id] ?: emptyList(),
    editedAt = editedAt,
    isDeleted = isDeleted,
    linkUrl = if (isDeleted) null else firstUrlIn(messageText),
    translation = if (isDeleted) null else translations[id],
    translating = !isDeleted && id in translating,
    saved = id in saved,
)

/**
 * Draws a one-line italic note under the top bar, cut with an ellipsis, and the whole row is
 * clickable. A 1dp border-coloured divider follows it.
 */
@Composable
private fun ContactNoteStrip(
    text: String,
    onClick: () -> Unit
) {
    val extended = MaterialTheme.extended
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(extended.cardElevated.copy(alpha = 0.92f))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Rounded.Note,
            contentDescription = null,
            tint = extended.gold,
            modifier = Modifier.size(12.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text     = text,
            color    = extended.inkSub,
            fontSize = 11.sp,
            fontStyle = FontStyle.Italic,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(extended.glassBorder)
    )
}

// Builds the quoted preview for a replied-to message; the attachment type falls back
// to the message type when the first attachment gives none.
private fun replyPreviewOf(
    r: DirectMessage,
    myUserId: Int,
    myName: String,
    otherName: String,
    fileLabel: String
): UiReplyPreview {
    // Only the first attachment decides the preview type. Messages with several attachments are
    // described by their first one.
    val att = r.attachments.firstOrNull()
    val type = att?.let { uiAttachmentType(it.attachmentType, it.fileName) }
        ?: r.messageType.takeIf { it != "text" }?.let { uiAttachmentType(it) }
    // Blank text on a file reply becomes a paperclip plus the file name, for example a paperclip
    // followed by notes.pdf, or fileLabel when the name is missing. Other media with blank text
    // gets no text.
    val text = r.messageText?.takeIf { it.isNotBlank() }
        ?: if (type == UiAttachmentType.FILE) "📎 ${att?.fileName ?: fileLabel}" else null
    // For the user's own message the sender is myName, or the message's sender name when myName is
    // blank. For the other side, a missing sender name falls back to otherName.
    return UiReplyPreview(
        id = r.id,
        senderName = if (r.senderUserId == myUserId) myName.ifBlank { r.senderName } else (r.senderName ?: otherName),
        text = text,
        attachmentType = type
    )
}
