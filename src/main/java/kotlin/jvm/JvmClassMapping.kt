/*
 * Renders a one-to-one chat screen with Jetpack Compose. It collects the DirectMessageViewModel
 * flows and turns each DirectMessage into a UiMessage through toUi. Taps, long presses and sheet
 * results go either to view-model calls or to local state that opens a sheet, dialog or viewer,
 * and a single local AudioPlayer handles voice notes. The file also holds a helper that builds an
 * emoji-font config from a system font provider, two vector icons that are built on first access
 * and then cached, and KClass accessors that return the Java class behind a Kotlin class.
 */
package kotlin.jvm

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MediaCaptionSheet
import androidx.compose.material.icons.rounded.Note
import androidx.compose.material.icons.rounded.rememberBroadcastReplyIds
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.rememberChatCall
import androidx.compose.ui.geometry.rememberRowCall
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.ChatRoomScaffold
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.rememberChatHaptics
import androidx.compose.ui.text.rememberChatToast
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.MuteSheet
import androidx.compose.ui.unit.PinnedListSheet
import androidx.compose.ui.unit.ScheduledListSheet
import androidx.compose.ui.unit.VoiceTrimSheet
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.provider.FontRequest
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvavik.school.core.notifications.PendingShare
import com.ralvavik.school.features.chatcommon.presentation.AttachKind
import com.ralvavik.school.features.chatcommon.presentation.AttachmentSheet
import com.ralvavik.school.features.chatcommon.presentation.AudioUiState
import com.ralvavik.school.features.chatcommon.presentation.BubbleActions
import com.ralvavik.school.features.chatcommon.presentation.ChatHeader
import com.ralvavik.school.features.chatcommon.presentation.ChatInputBar
import com.ralvavik.school.features.chatcommon.presentation.ContactInfoActions
import com.ralvavik.school.features.chatcommon.presentation.EmojiSheet
import com.ralvavik.school.features.chatcommon.presentation.MessageList
import com.ralvavik.school.features.chatcommon.presentation.PinnedRail
import com.ralvavik.school.features.chatcommon.presentation.ReceiptStyle
import com.ralvavik.school.features.chatcommon.presentation.ScheduleMessageSheet
import com.ralvavik.school.features.chatcommon.presentation.SeenInfoSheet
import com.ralvavik.school.features.chatcommon.presentation.SelectionActionBar
import com.ralvavik.school.features.chatcommon.presentation.UiAttachment
import com.ralvavik.school.features.chatcommon.presentation.UiAttachmentType
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatcommon.presentation.UiReaction
import com.ralvavik.school.features.chatcommon.presentation.UiReplyPreview
import com.ralvavik.school.features.chatcommon.presentation.UiSendStatus
import com.ralvavik.school.features.chatcommon.presentation.firstUrlIn
import com.ralvavik.school.features.chatcommon.presentation.presenceSubtitle
import com.ralvavik.school.features.chatcommon.presentation.rememberChatPickers
import com.ralvavik.school.features.chatcommon.presentation.uiAttachmentType
import com.ralvavik.school.features.classchat.presentation.AudioPlayer
import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import com.ralvavik.school.features.directmessage.presentation.DirectMessageViewModel
import com.ralvavik.school.features.directmessage.presentation.DmEvent
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import com.google.android.gms.internal.mlkit_common.zzak
import com.google.common.base.Preconditions
import com.google.common.math.IntMath
import com.google.common.math.LongMath
import com.google.common.math.MathPreconditions
import com.google.common.util.concurrent.Futures
import com.google.firebase.messaging.ByteStreams
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.internal.http.HttpMethod
import java.util.Collections
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Cache for the Bookmark icon; it stays null until the first read of that property builds the
 * vector.
 */
private var _bookmark: ImageVector? = null
/**
 * Cache for radioButtonUnchecked; it is filled on the first read and returned on every later read.
 */
private var _radioButtonUnchecked: ImageVector? = null

/**
 * Draws a thin tappable strip with a small icon and the note on one italic line, cut with an
 * ellipsis, followed by a 1dp divider. It emits two siblings, so the caller's Column stacks the
 * strip and the divider.
 */
@Composable
fun ContactNoteStrip(note: String, onClick: () -> Unit) {
    // Extended theme colors, read once so the row, the icon tint, the text and the divider all use
    // the same palette.
    val ext = extended
    Row(
        Modifier
            .fillMaxWidth()
            .background(ext.cardElevated.copy(alpha = 0.92f))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            Icons.Rounded.Note,
            null,
            Modifier.size(12.dp),
            tint = ext.gold,
        )
        Spacer(Modifier.width(6.dp))
        Text(
            note,
            color = ext.inkSub,
            fontSize = 11.sp,
            fontStyle = FontStyle.Italic,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
    // Separate hairline under the row, so the divider spans the full width and sits outside the
    // row's padding.
    Box(Modifier.fillMaxWidth().height(1.dp).background(ext.glassBorder))
}

/**
 * Entry point for one conversation. Every sheet, dialog and viewer is driven by a remembered flag
 * or a nullable value: it shows while the flag is true or the value is set, and its dismiss lambda
 * clears it again.
 */
@Composable
fun DirectMessageScreen(
    otherUserId: Int,
    otherUserName: String,
    onBack: () -> Unit,
    onOpenChat: ((Int, String) -> Unit)? = null,
    viewModel: DirectMessageViewModel = hiltViewModel(),
) {
    // Main UI state: input text, presence, pins, search hits, errors, forward targets and the
    // sheet payloads that are shown below.
    val state by viewModel.state.collectAsState()
    // messages is a flow whose value is itself a flow, so this outer collection picks up a new
    // inner flow whenever the view model swaps it.
    val messagesFlow by viewModel.messages.collectAsState()
    val older by viewModel.olderLoading.collectAsState()
    // Current message list from the inner flow; everything derived below is keyed on this list.
    val messages by messagesFlow.collectAsState()
    val reactions by viewModel.reactions.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val colors = extended
    val messageSnackbar = rememberChatToast()
    val haptics = rememberChatHaptics()
    // Shared by the message list and both scroll helpers, so a scroll moves the list that is on
    // screen.
    val listState = rememberLazyListState()

    // Loads the message into the list if needed and scrolls to it; false when it can't be shown.
    suspend fun scrollToLoaded(viewModel: DirectMessageViewModel, listState: LazyListState, messageId: Int): Boolean {
        // ensureVisible may load older pages; when it returns false the message can't be reached,
        // and the caller shows a toast.
        if (!viewModel.ensureVisible(messageId)) return false
        // Reads the flow value directly instead of the composed messages, so rows loaded a moment
        // ago by ensureVisible are included.
        val visible = viewModel.messages.value.value
        val idx = visible.indexOfFirst { it.id == messageId }
        if (idx < 0) return false
        // Converts to a reversed row index: with 50 messages and the target at index 10, the row
        // is 49 - 10 = 39.
        val revIdx = visible.lastIndex - idx
        // Waits up to one second for the list layout to report more than revIdx rows; on timeout
        // it still tries to scroll.
        withTimeoutOrNull(1000L) {
            snapshotFlow { listState.layoutInfo.totalItemsCount }.first { it > revIdx }
        }
        // Errors from the scroll animation are swallowed, and the function still returns true.
        runCatching { listState.animateScrollToItem(revIdx, 0) }
        return true
    }

    // Keyed on otherUserId only, so a change of name alone does not reopen the conversation.
    LaunchedEffect(otherUserId) {
        viewModel.open(otherUserId, otherUserName)
    }

    val pendingShare by PendingShare.pending.collectAsState()
    // Runs again for each new pending share; a null value is skipped, so nothing is applied until
    // a payload arrives.
    LaunchedEffect(pendingShare) {
        val payload = pendingShare ?: return@LaunchedEffect
        viewModel.applyShare(payload)
    }

    // one voice note plays at a time
    val appContext = LocalContext.current.applicationContext
    // Remembered without keys, so the same player lives for the whole time this screen is in
    // composition and is released on dispose.
    val voicePlayer = remember { AudioPlayer(appContext) }
    DisposableEffect(Unit) { onDispose { voicePlayer.release() } }
    var playingId by remember { mutableStateOf<Int?>(null) }
    // Reassigned on every recomposition; when playback ends it clears playingId, so no bubble
    // keeps showing as playing.
    voicePlayer.onCompletion = { playingId = null }
    val progress by voicePlayer.progress.collectAsState()
    val positionMs by voicePlayer.positionMs.collectAsState()
    val durationMs by voicePlayer.durationMs.collectAsState()
    val speed by voicePlayer.speed.collectAsState()
    val buffering by voicePlayer.buffering.collectAsState()
    // Rebuilt on each recomposition from the player's flows plus playingId, then passed to every
    // bubble through MessageList.
    val audio = AudioUiState(
        playingId = playingId,
        progress = progress,
        positionMs = positionMs,
        durationMs = durationMs,
        speed = speed,
        buffering = buffering,
    )

    // Holds the picked URIs and their kind until the caption sheet sends them or is dismissed.
    var captionPicker by remember { mutableStateOf<Pair<List<Uri>, AttachKind>?>(null) }
    val pickers = rememberChatPickers(onAction = { uris: List<Uri>, kind: AttachKind ->
        captionPicker = uris to kind
    })
    var showImageSheet by remember { mutableStateOf(false) }
    var showEmoji by remember { mutableStateOf(false) }
    var viewImage by remember { mutableStateOf<String?>(null) }
    var playVideo by remember { mutableStateOf<String?>(null) }
    var showMenu by remember { mutableStateOf(false) }
    var showMediaGallery by remember { mutableStateOf(false) }
    var showMuteSheet by remember { mutableStateOf(false) }
    var showClearConfirm by remember { mutableStateOf(false) }
    var forwardMessageId by remember { mutableStateOf<Int?>(null) }
    // Ids of the selected messages; a non-empty set swaps the input bar for the selection action
    // bar.
    var selection by remember { mutableStateOf<Set<Int>>(emptySet()) }
    val selecting = selection.isNotEmpty()
    // Enabled only while selecting, so Back first clears the selection and only then reaches the
    // normal back handling.
    BackHandler(enabled = selecting) { selection = emptySet() }
    // When set, opens the forward picker for several messages.
    var forwardIds by remember { mutableStateOf<List<Int>?>(null) }
    // The message whose actions sheet is open.
    var actionsFor by remember { mutableStateOf<UiMessage?>(null) }
    // True while the actions sheet was opened from the selection bar; dismissing the sheet then
    // keeps the selection, and long presses do not open another sheet.
    var selectMode by remember { mutableStateOf(false) }
    var recordingVoice by remember { mutableStateOf(false) }
    var showPinned by remember { mutableStateOf(false) }
    var showSchedule by remember { mutableStateOf(false) }
    var showScheduled by remember { mutableStateOf(false) }
    var showNoteSheet by remember { mutableStateOf(false) }
    // Saveable, unlike the other flags, so the open contact page survives recreation of the
    // activity.
    var showContactInfo by rememberSaveable { mutableStateOf(false) }
    // Resolved during composition, so the permission callback only shows an already prepared
    // string.
    val micPermMsg = tr("chat.mic_permission", "Microphone permission needed")
    // Each tap on the mic asks for RECORD_AUDIO; recording starts only when the result is granted,
    // otherwise a toast explains why.
    val micPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted: Boolean ->
        if (granted) viewModel.startRecording() else messageSnackbar.show(micPermMsg)
    }

    // Keyed on the error value, so the same error reported twice in a row fires the haptic and the
    // toast only once; null does nothing.
    LaunchedEffect(state.error) {
        state.error?.let {
            haptics.errorTick()
            messageSnackbar.show(it)
        }
    }

    // These toast strings are resolved here because the event collector below runs in a coroutine
    // and only formats or shows prepared text.
    val muteOnMsg = tr("chat.mute.muted_toast", "🔕 Notifications muted")
    val muteOffMsg = tr("chat.mute.unmuted_toast", "🔔 Notifications on")
    val forwardedTemplate = tr("chat.forward.sent", "↪ Forwarded to %s")
    val attachForwardBlockedMsg = tr("chat.forward.media_dm_only", "Media can be forwarded to direct messages only")
    val dmClearedMsg = tr("chat.dm.cleared", "🧹 Chat cleared")
    val pinnedMsg = tr("chat.pinned.done", "Message pinned")
    val unpinnedMsg = tr("chat.pinned.undone", "Message unpinned")
    val scheduledTemplate = tr("chat.schedule.scheduled_toast", "⏰ Scheduled for %s")
    val scheduledCancelMsg = tr("chat.schedule.cancelled_toast", "Scheduled message cancelled")
    val deletedForEveryoneMsg = tr("chat.deleted.everyone", "Message deleted for everyone")
    val savedMsg = tr("chat.saved.saved_toast", "🔖 Saved")
    val unsavedMsg = tr("chat.saved.unsaved_toast", "Removed from saved messages")
    val noteSavedMsg = tr("chat.note.saved_toast", "📝 Note saved")
    val noteRemovedMsg = tr("chat.note.removed_toast", "Note removed")
    val todayFmt = tr("chat.date.today", "Today")
    val tomorrowFmt = tr("chat.date.tomorrow", "Tomorrow")
    // A single collector for the life of this view model; each DmEvent maps to exactly one toast,
    // and forwarding also triggers a success haptic.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is DmEvent.MuteChanged -> messageSnackbar.show(if (event.muted) muteOnMsg else muteOffMsg)
                is DmEvent.Forwarded -> {
                    haptics.success()
                    // Fills the %s slot with the target's name, for example "↪ Forwarded to "
                    // followed by that name.
                    messageSnackbar.show(forwardedTemplate.format(event.targetName))
                }
                is DmEvent.ForwardMediaDmOnly -> messageSnackbar.show(attachForwardBlockedMsg)
                is DmEvent.Cleared -> messageSnackbar.show(dmClearedMsg)
                is DmEvent.PinChanged -> messageSnackbar.show(if (event.pinned) pinnedMsg else unpinnedMsg)
                is DmEvent.Scheduled -> messageSnackbar.show(
                    scheduledTemplate.format(event.dayLabel(todayFmt, tomorrowFmt)),
                )
                is DmEvent.ScheduleCancelled -> messageSnackbar.show(scheduledCancelMsg)
                is DmEvent.DeletedForEveryone -> messageSnackbar.show(deletedForEveryoneMsg)
                is DmEvent.SavedChanged -> messageSnackbar.show(if (event.saved) savedMsg else unsavedMsg)
                is DmEvent.NoteChanged -> messageSnackbar.show(if (event.removed) noteRemovedMsg else noteSavedMsg)
            }
        }
    }

    // Fallback label for attachments, handed to the input bar.
    val fileFb = tr("chat.attach.file", "File")
    // Pairs each message id with its sender and is recomputed only when the message list changes,
    // which keeps the broadcast lookup below stable.
    val repliesTo = remember(messages) { messages.map { m -> m.id to m.senderUserId } }
    // Set of ids that toUi uses to flag received, non-deleted messages.
    val broadcastReplyIds = rememberBroadcastReplyIds(state.otherUserId, repliesTo)
    // Rebuilt when messages, the current user, reactions, broadcast ids or the saved set change.
    // byId lets a reply preview find the quoted message among the loaded ones.
    val items = remember(messages, state.myUserId, reactions, broadcastReplyIds, state.saved) {
        // Built once per rebuild, so each reply preview finds the quoted message with a map lookup
        // instead of a scan.
        val byId = messages.associateBy { it.id }
        messages.map {
            // Attachment paths are resolved through the view model's resolveAttachmentUrl for
            // every attachment of every message.
            it.toUi(
                state.myUserId, byId, reactions, state.saved,
                viewModel::resolveAttachmentUrl,
                broadcastReplyIds,
            )
        }
    }
    // Keeps the order of state.pins, so the first pin becomes the active pin in the rail.
    val pinnedItems = remember(state.pins, items, state.myUserId) {
        val byId = items.associateBy { it.id }
        // Reuses the already built item when the pinned message is loaded; otherwise it converts
        // the pin alone, so with default arguments it has no reactions and its reply preview uses
        // only the pin's own fields.
        state.pins.map { pin ->
            byId[pin.id] ?: pin.toUi(state.myUserId, saved = state.saved, resolveUrl = viewModel::resolveAttachmentUrl)
        }
    }
    // Uses the last message in list order from the other user that has a non-blank image URL; with
    // no such message, null is passed to resolveImageUrl.
    val headerImage = remember(messages, state.otherUserId) {
        HttpMethod.resolveImageUrl(
            messages.lastOrNull { it.senderUserId == state.otherUserId && !it.senderImageUrl.isNullOrBlank() }
                ?.senderImageUrl,
        )
    }
    // The actions block below is remembered once, so scrollToMessage reads the latest items
    // through this holder instead of capturing the first list.
    val itemsState = rememberUpdatedState(items)
    // Shown when a requested message cannot be reached even after trying to load older pages.
    val searchNotLoadedMsg = tr("chat.search.not_loaded", "That message is older than what is loaded")

    // the list is reversed, so a message's row index counts from the end
    fun scrollToMessage(messageId: Int) {
        // Fast path: the target is already built, so the screen scrolls straight to its reversed
        // row. With 20 items and the target at index 5, the row is 14.
        val loaded = itemsState.value
        val idx = loaded.indexOfFirst { it.id == messageId }
        if (idx >= 0) {
            val revIdx = loaded.lastIndex - idx
            scope.launch { listState.animateScrollToItem(revIdx) }
            return
        }
        // Not in the built items yet, so it falls back to scrollToLoaded, which may page in older
        // history first.
        scope.launch {
            if (!scrollToLoaded(viewModel, listState, messageId)) messageSnackbar.show(searchNotLoadedMsg)
        }
    }

    // Id of the current search hit, or null when searchIndex is outside the hit list.
    val activeSearchHit = state.searchHits.getOrNull(state.searchIndex)
    // Runs again when the hit or the open state changes, and scrolls only while search is open.
    LaunchedEffect(activeSearchHit, state.searchOpen) {
        val hit = activeSearchHit ?: return@LaunchedEffect
        if (state.searchOpen && !scrollToLoaded(viewModel, listState, hit)) {
            messageSnackbar.show(searchNotLoadedMsg)
        }
    }
    val openFailedMsg = tr("chat.file.open_failed", "Couldn't open file")
    val copiedMsg = tr("common.copied", "Copied")

    // Keyed only on viewModel and voicePlayer, so the callbacks are built once. They read
    // playingId, selection and the other delegated states when they are called, so those stay
    // current, while isSuperAdmin is read only when this block runs.
    val actions = remember(viewModel, voicePlayer) {
        val isSuperAdmin = state.isSuperAdmin
        BubbleActions(
            { id, url ->
                if (playingId == id) {
                    // Tapping the bubble that is playing pauses it; tapping any other bubble
                    // switches playingId to that id and plays its URL.
                    voicePlayer.pause()
                    playingId = null
                } else {
                    playingId = id
                    voicePlayer.play(url)
                }
            },
            { voicePlayer.seekTo(it) },
            { voicePlayer.setSpeed(it) },
            { viewImage = it },
            { url ->
                voicePlayer.stop()
                // Stops voice playback before a video opens, so the two don't play over each
                // other.
                playingId = null
                playVideo = url
            },
            { attachment ->
                scope.launch {
                    // openFile suspends and reports success; false shows the "Couldn't open file"
                    // toast.
                    if (!viewModel.openFile(context, attachment)) messageSnackbar.show(openFailedMsg)
                }
            },
            { viewModel.setReplyTarget(it) },
            { viewModel.startEdit(it) },
            { viewModel.deleteForMe(it) },
            { viewModel.retryFailed(it) },
            { viewModel.togglePin(it) },
            { id, emoji ->
                haptics.tick()
                // The haptic tick comes before the reaction request, so feedback does not wait on
                // the view model.
                viewModel.react(id, emoji)
            },
            { viewModel.toggleSaved(it) },
            { id, forEveryone -> viewModel.deleteMessage(id, forEveryone) },
            isSuperAdmin,
            { forwardMessageId = it.id },
            { viewModel.showSeenInfo(it) },
            null,
            { scrollToMessage(it) },
            { messageSnackbar.show(copiedMsg) },
            { viewModel.markUnread(it) },
            { viewModel.report(it) },
            { viewModel.translate(it) },
            { viewModel.scheduleReminder(it) },
            null,
            { selection = selection + it.id },
        )
    }

    // Falls back to the name passed to the screen until the state holds a non-blank name.
    val otherPresenceName = state.otherUserName.ifBlank { otherUserName }
    // Call handle for the header, built from the other user's id, name and avatar.
    val call = rememberChatCall(otherUserId, otherPresenceName, headerImage)
    val statusText = presenceSubtitle(state.presenceOnline, state.presenceLastSeen)
    // Subtitle priority: the typing indicator first, then the presence text, then the generic
    // "Direct message" label.
    val subtitle = when {
        state.otherTyping -> tr(
            "chat.typing_name", "%s is typing…", arrayOf(otherPresenceName),
        )
        statusText.isNotBlank() -> statusText
        else -> tr("m2.bb63f28d", "Direct message")
    }
    // The mute mark is added only when the other user is not typing, so a muted chat shows "🔕 "
    // followed by the presence text.
    val chatStatus = if (state.muted && !state.otherTyping) "🔕 $subtitle" else subtitle
    // Toast text used when sharing the selected messages fails.
    val shareForwardFailedMsg = tr("chat.share.failed", "Could not share")

    // The contact page is the last child of this Box, so it is drawn over the whole scaffold.
    Box(Modifier.fillMaxSize()) {
        // Long presses open the actions sheet only outside selectMode, and tapping a message while
        // selecting adds it to or removes it from the selection.
        ChatRoomScaffold(
            topBar = {
                Column {
                    ChatHeader(
                        title = otherPresenceName,
                        subtitle = chatStatus,
                        imageUrl = headerImage,
                        call = call,
                        onBack = onBack,
                        onOpenDetails = { showContactInfo = true },
                        menuOpen = showMenu,
                        onMenuOpenChange = { showMenu = it },
                        muted = state.muted,
                        onSearch = viewModel::toggleSearch,
                        onMedia = { showMediaGallery = true },
                        onSchedule = { showSchedule = true },
                        onScheduled = { showScheduled = true },
                        onPinned = { showPinned = true },
                        onNote = { showNoteSheet = true },
                        onMute = { showMuteSheet = true },
                        onClear = { showClearConfirm = true },
                    )
                    // The rail appears only when at least one message is pinned; jumping uses the
                    // same scroll path as search.
                    if (pinnedItems.isNotEmpty()) {
                        PinnedRail(
                            activePin = pinnedItems.first(),
                            pinCount = pinnedItems.size,
                            onOpen = { showPinned = true },
                            onJump = { scrollToMessage(it.id) },
                        )
                    }
                    // The strip shows only for a non-blank note, and tapping it opens the note
                    // editor.
                    state.contactNote?.takeIf { it.isNotBlank() }?.let { note ->
                        ContactNoteStrip(note) { showNoteSheet = true }
                    }
                }
            },
            bottomBar = {
                if (selecting) {
                    // Forward copies the selection into forwardIds. Details opens the actions
                    // sheet for the first selected message in list order and sets selectMode so
                    // the selection survives that sheet.
                    SelectionActionBar(
                        count = selection.size,
                        onCancel = { selection = emptySet() },
                        onForward = { forwardIds = selection.toList() },
                        onDetails = {
                            selectMode = true
                            actionsFor = items.firstOrNull { it.id in selection }
                        },
                        onShare = {
                            haptics.tick()
                            scope.launch {
                                // Shares the selected messages in list order; a false result shows
                                // the share failure toast.
                                if (!viewModel.shareMessages(context, items.filter { it.id in selection })) {
                                    messageSnackbar.show(shareForwardFailedMsg)
                                }
                            }
                        },
                    )
                } else {
                    // Shown whenever nothing is selected; the mic button goes through the
                    // permission launcher instead of starting a recording directly.
                    ChatInputBar(
                        text = state.input,
                        recipientName = otherPresenceName,
                        fileLabel = fileFb,
                        recording = recordingVoice,
                        onRecordingChange = { recordingVoice = it },
                        onTextChange = viewModel::onInputChange,
                        onSend = {
                            haptics.tick()
                            viewModel.send()
                        },
                        onAttach = { showImageSheet = true },
                        onEmoji = { showEmoji = true },
                        onMic = { micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO) },
                    )
                }
            },
            toastState = messageSnackbar,
        ) { padding ->
            MessageList(
                items = items,
                listState = listState,
                title = otherPresenceName,
                loadingOlder = older,
                hasMessages = messages.isNotEmpty(),
                onLoadOlder = viewModel::loadOlder,
                selecting = selecting,
                selection = selection,
                onToggleSelect = { id ->
                    selection = if (id in selection) selection - id else selection + id
                },
                onLongPress = { message ->
                    haptics.longPress()
                    if (!selectMode) actionsFor = message
                },
                audio = audio,
                actions = actions,
                contentPadding = padding,
            )
        }

        if (showContactInfo) {
            // Up to three image URLs, taken in reverse list order from messages that are not
            // deleted, for the preview row on the contact page.
            val mediaPreview = remember(items) {
                items.asReversed().asSequence()
                    .filter { !it.isDeleted }
                    .flatMap { it.attachments.asSequence() }
                    .filter { it.type == UiAttachmentType.IMAGE }
                    .map { it.url }
                    .take(3)
                    .toList()
            }
            val mediaCount = remember(items) {
                items.filter { !it.isDeleted && !it.isPending && !it.isFailed }
                    .sumOf { message -> message.attachments.count { !it.url.startsWith("file://", ignoreCase = true) } }
            }
            val contactInfo = IntMath.rememberContactInfo(otherUserId)
            val rowCall = rememberRowCall(otherUserId, otherPresenceName, headerImage)
            // The contact actions mostly reuse the chat's own flags. Muting opens the mute sheet,
            // while unmuting calls the view model directly.
            IntMath.ContactInfoPage(
                otherUserId,
                otherPresenceName,
                headerImage,
                contactInfo,
                state.presenceOnline,
                state.presenceLastSeen,
                rowCall,
                state.muted,
                mediaPreview,
                mediaCount,
                ContactInfoActions(
                    { showContactInfo = false },
                    { showContactInfo = false },
                    {
                        // Closes the contact page before toggling search, so the search bar
                        // appears over the chat.
                        showContactInfo = false
                        viewModel.toggleSearch()
                    },
                    { viewImage = it },
                    { showMediaGallery = true },
                    { showScheduled = true },
                    onOpenChat,
                    { mute -> if (mute) showMuteSheet = true else viewModel.unmute() },
                    { showClearConfirm = true },
                ),
            )
        }
    }

    // The sheets and dialogs below sit outside the Box and are composed after it, each only while
    // its flag or value is set.
    if (showImageSheet) AttachmentSheet(
        onDismiss = { showImageSheet = false }, onAction = pickers::onAttach,
    )

    // Each picked emoji is appended to the end of the current input text.
    if (showEmoji) EmojiSheet(
        onDismiss = { showEmoji = false },
        onEmoji = { emoji ->
            viewModel.onInputChange(state.input + emoji)
        },
    )

    // Image viewer stays open while viewImage holds a URL, and dismissing it clears the URL.
    viewImage?.let { url ->
        zzak.ChatImageViewerDialog(url) { viewImage = null }
    }
    // Video viewer stays open while playVideo holds a URL.
    playVideo?.let { url ->
        Preconditions.ChatVideoViewerDialog(url, onDismiss = { playVideo = null })
    }

    // Opens the caption sheet for the picked URIs; sending passes the URIs, kind and caption to
    // sendAttachments.
    captionPicker?.let { (uris, kind) ->
        MediaCaptionSheet(
            uris,
            { captionPicker = null },
            { caption -> viewModel.sendAttachments(context, uris, kind, caption) },
            kind,
        )
    }

    if (showMediaGallery) {
        // Images and videos from messages that are not deleted, in reverse list order.
        val galleryItems = remember(items) {
            items.asSequence()
                .filter { !it.isDeleted }
                .flatMap { it.attachments.asSequence() }
                .filter { it.type == UiAttachmentType.IMAGE || it.type == UiAttachmentType.VIDEO }
                .toList()
                .asReversed()
        }
        // Picking an item closes the gallery first, then shows an image in the viewer, stops voice
        // playback and plays a video, or opens any other type as a file.
        Futures.MediaGallerySheet(galleryItems, { showMediaGallery = false }) { attachment ->
            showMediaGallery = false
            when (attachment.type) {
                UiAttachmentType.IMAGE -> viewImage = attachment.url
                UiAttachmentType.VIDEO -> {
                    voicePlayer.stop()
                    playingId = null
                    playVideo = attachment.url
                }
                else -> scope.launch {
                    if (!viewModel.openFile(context, attachment)) messageSnackbar.show(openFailedMsg)
                }
            }
        }
    }

    // The mute sheet receives the current muted state and sends its choice to mute or unmute.
    if (showMuteSheet) MuteSheet(
        onDismiss = { showMuteSheet = false },
        onMute = { viewModel.mute(it) },
        muted = state.muted,
        onUnmute = { viewModel.unmute() },
    )

    // Forward flow for a single message from its bubble action.
    forwardMessageId?.let { fwdId ->
        val srcMsg = messages.firstOrNull { it.id == fwdId }
        // Counts as text-only only when the source message is loaded and has no attachments; an
        // unloaded source counts as media.
        val textOnly = srcMsg != null && srcMsg.attachments.isEmpty()
        // Runs once per forwarded id. Group targets are loaded only for text-only messages, and
        // media gets the "direct messages only" toast.
        LaunchedEffect(fwdId) {
            viewModel.loadForwardTargets(includeGroups = textOnly)
            if (!textOnly) messageSnackbar.show(attachForwardBlockedMsg)
        }
        MathPreconditions.ForwardPickerSheet(
            { forwardMessageId = null },
            state.forwardTargets,
            { target -> viewModel.forward(fwdId, target) },
        )
    }

    // Forward flow for the selected messages.
    forwardIds?.let { ids ->
        val selected = messages.filter { it.id in ids }
        // Text-only needs at least one matched message and no attachments on any of them; an empty
        // match counts as media.
        val textOnly = selected.isNotEmpty() && selected.all { it.attachments.isEmpty() }
        LaunchedEffect(ids) {
            viewModel.loadForwardTargets(includeGroups = textOnly)
            if (!textOnly) messageSnackbar.show(attachForwardBlockedMsg)
        }
        MathPreconditions.ForwardPickerSheet(
            { forwardIds = null },
            state.forwardTargets,
            { target ->
                viewModel.forwardMany(ids, target)
                // Once a single target is picked, the picker closes and the selection is cleared.
                forwardIds = null
                selection = emptySet()
            },
            onForwardMany = { targets ->
                viewModel.forwardManyTo(ids, targets)
                forwardIds = null
                selection = emptySet()
            },
        )
    }

    // Actions sheet for one message, reusing the same callbacks as the bubbles.
    actionsFor?.let { message ->
        ByteStreams.MessageActionsSheet(
            message,
            actions,
            {
                // The selection is cleared only when the sheet came from a long press, and
                // selectMode is always reset.
                if (!selectMode) selection = emptySet()
                selectMode = false
                actionsFor = null
            },
            null,
            false,
        )
    }

    // From the pinned list, a tap jumps to the message, and the other action sends it to togglePin
    // to unpin it.
    if (showPinned) PinnedListSheet(
        pinnedItems,
        { showPinned = false },
        { scrollToMessage(it.id) },
        { viewModel.togglePin(it) },
    )

    // The schedule sheet hands its text and time to the view model.
    if (showSchedule) ScheduleMessageSheet(
        { showSchedule = false },
        { text, at -> viewModel.schedule(text, at) },
    )

    if (showScheduled) {
        // Keyed on Unit inside the if, so the scheduled list reloads each time the sheet is
        // opened.
        LaunchedEffect(Unit) { viewModel.loadScheduled() }
        ScheduledListSheet(
            state.scheduled,
            { showScheduled = false },
            { viewModel.cancelScheduled(it) },
            state.scheduledLoading,
        )
    }

    // Shown while the view model holds seen info; with no reader name, the other user's name is
    // used.
    state.seenInfo?.let { seen ->
        SeenInfoSheet(
            seen.readAt,
            seen.readerName ?: otherPresenceName,
            viewModel::dismissSeenInfo,
            seen.sentAt,
        )
    }

    // Trim sheet for a recorded voice note; it either discards the note or sends the trimmed
    // result.
    state.voicePreview?.let { vp ->
        VoiceTrimSheet(
            vp.file,
            vp.durationMs,
            viewModel::discardVoicePreview,
            { viewModel.sendVoicePreview(it) },
        )
    }

    // Note editor, starting from the empty string when no note exists.
    if (showNoteSheet) LongMath.ContactNoteSheet(
        state.contactNote ?: "",
        { showNoteSheet = false },
        { viewModel.saveContactNote(it) },
    )

    // Confirming closes the dialog, ticks the haptic and clears the chat; cancelling only closes
    // it.
    if (showClearConfirm) AlertDialog(
        onDismissRequest = { showClearConfirm = false },
        confirmButton = {
            TextButton(onClick = {
                showClearConfirm = false
                haptics.tick()
                viewModel.clearChat()
            }) { Text(tr("chat.dm.clear_confirm", "Clear")) }
        },
        dismissButton = {
            TextButton(onClick = { showClearConfirm = false }) {
                // All dialog texts use inkSub on the elevated card color.
                Text(tr("common.cancel", "Cancel"), color = colors.inkSub)
            }
        },
        title = { Text(tr("chat.dm.clear_title", "Clear chat?"), color = colors.inkSub) },
        text = {
            Text(
                tr("chat.dm.clear_body", "All messages with %s will be removed for you.", arrayOf(otherPresenceName)),
                color = colors.inkSub,
            )
        },
        containerColor = colors.cardElevated,
    )
}

/**
 * Builds an emoji-font config from the first content provider whose app is a system app and that
 * answers the LOAD_EMOJI_FONT action. It returns null when no such provider exists or its package
 * can't be found.
 */
fun create(context: Context): FontRequestEmojiCompatConfig? {
    // On API 28 and above, the API28 helper reads the signing signatures; older versions use the
    // base helper.
    val helper = if (Build.VERSION.SDK_INT >= 28) {
        DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28()
    } else {
        DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper()
    }
    val pm = context.packageManager
    // Throws when the package manager is null.
    androidx.core.util.Preconditions.checkNotNull(pm, "Package manager required to locate emoji font provider")
    var providerInfo: ProviderInfo? = null
    for (resolveInfo in pm.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
        // Entries without provider info are skipped.
        val info = resolveInfo.providerInfo ?: continue
        val applicationInfo = info.applicationInfo
        // only a provider from a system app is used
        if (applicationInfo != null && (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
            // The loop stops at the first system-app match, so at most one provider is used.
            providerInfo = info
            break
        }
    }
    val request = if (providerInfo != null) {
        try {
            val authority = providerInfo.authority
            val packageName = providerInfo.packageName
            // Signatures of the provider's package; each one is added as raw bytes.
            val sigs = helper.getSigningSignatures(pm, packageName)
            val certificates = ArrayList<ByteArray>()
            for (sig in sigs) {
                certificates.add(sig.toByteArray())
            }
            // All signatures go into one certificate set, which is wrapped in a single-element
            // list.
            FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(certificates))
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is logged and turns the request into null.
            Log.wtf("emoji2.text.DefaultEmojiConfig", e)
            null
        }
    } else {
        null
    }
    // Without a request, there is no config.
    return if (request != null) FontRequestEmojiCompatConfig(context, request) else null
}

/**
 * Built on the first access, then served from _bookmark. The default size of 24dp matches the
 * 24x24 viewport, so one path unit maps to one dp.
 */
val Icons.Rounded.Bookmark: ImageVector
    get() {
        if (_bookmark != null) {
            return _bookmark!!
        }
        _bookmark = Builder(name = "Rounded.Bookmark", defaultWidth = 24.0.dp, defaultHeight =
                24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
            // Solid fill with no stroke, so the stroke settings have no visible effect.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, fillAlpha = 1.0f, strokeAlpha
                    = 1.0f, strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin =
                    StrokeJoin.Companion.Miter, strokeLineMiter = 1.0f, pathFillType =
                    NonZero) {
                moveTo(17.0f, 3.0f)
                lineTo(7.0f, 3.0f)
                curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                verticalLineToRelative(16.0f)
                lineToRelative(7.0f, -3.0f)
                lineToRelative(7.0f, 3.0f)
                verticalLineTo(5.0f)
                curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                close()
            }
        }
        .build()
        return _bookmark!!
    }

/**
 * Casts the KClass to ClassBasedDeclarationContainer and returns its jClass, cast unchecked to
 * Class<T>.
 */
@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.java: Class<T>
    /**
     * Gives Java callers the getter name getJavaClass.
     */
    @JvmName("getJavaClass")
    get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/**
 * Returns the boxed wrapper for a primitive class and the class itself for anything else.
 */
val KClass<*>.javaObjectType: Class<*>
    @JvmName("getJavaObjectType")
    get() {
    // Same underlying Java class that the java property returns.
    val thisJClass = (this as ClassBasedDeclarationContainer).jClass
    if (!thisJClass.isPrimitive) return thisJClass
    // Maps primitive names to wrappers; for example "int" becomes java.lang.Integer, and an
    // unknown primitive name falls back to the class itself.
    return when (thisJClass.name) {
        "boolean" -> java.lang.Boolean::class.java
        "char" -> java.lang.Character::class.java
        "byte" -> java.lang.Byte::class.java
        "short" -> java.lang.Short::class.java
        "int" -> java.lang.Integer::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "double" -> java.lang.Double::class.java
        "void" -> java.lang.Void::class.java
        else -> thisJClass
    }
}

/**
 * Same caching pattern as Bookmark, with _radioButtonUnchecked as the cache.
 */
val radioButtonUnchecked: ImageVector
    get() {
        if (_radioButtonUnchecked != null) {
            return _radioButtonUnchecked!!
        }
        _radioButtonUnchecked = Builder(name = "Rounded.RadioButtonUnchecked", defaultWidth =
                24.0.dp, defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight =
                24.0f).apply {
            // A single filled path made of two closed subpaths, with the NonZero fill rule.
            path(fill = SolidColor(Color(0xFF000000)), stroke = null, fillAlpha = 1.0f,
                    strokeAlpha = 1.0f, strokeLineWidth = 1.0f, strokeLineCap = Butt,
                    strokeLineJoin = StrokeJoin.Companion.Miter, strokeLineMiter = 1.0f,
                    pathFillType = NonZero) {
                moveTo(12.0f, 2.0f)
                curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                close()
                moveTo(12.0f, 20.0f)
                curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
                reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f)
                reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f)
                reflectiveCurveToRelative(-3.58f, 8.0f, -8.0f, 8.0f)
                close()
            }
        }
        .build()
        return _radioButtonUnchecked!!
    }

/**
 * Converts one message for display, using the current user's id, the loaded messages by id,
 * reactions, saved ids, a URL resolver and the broadcast reply ids.
 */
fun DirectMessage.toUi(
    myUserId: Int,
    byId: Map<Int, DirectMessage> = emptyMap(),
    reactions: Map<Int, List<UiReaction>> = emptyMap(),
    saved: Set<Int>,
    resolveUrl: (String) -> String,
    broadcastReplyIds: Set<Int> = emptySet(),
): UiMessage {
    // Decides whether the bubble counts as sent by the current user.
    val mine = senderUserId == myUserId
    // A reply preview exists only for a reply id above zero; the quoted message is looked up only
    // among byId.
    val replyPreview = replyToMessageId?.takeIf { it > 0 }?.let { replyId ->
        val original = byId[replyId]
        val firstAttachment = original?.attachments?.firstOrNull()
        // The preview type comes from the first attachment, or else from a non-"text" messageType;
        // it is null when the quoted message isn't loaded.
        val replyType = when {
            firstAttachment != null -> uiAttachmentType(firstAttachment.attachmentType, firstAttachment.fileName)
            original != null -> original.messageType?.takeIf { it != "text" }?.let { uiAttachmentType(it, null) }
            else -> null
        }
        // Sender and text stored on the reply win, with the loaded original as fallback. For reply
        // id 42 that isn't loaded and has no stored sender, the sender is null.
        UiReplyPreview(
            replyId,
            replyToSender ?: original?.senderName,
            replyToText ?: original?.messageText,
            replyType,
        )
    }
    // Depends on the order of the status enum: 0 is sending, 1 is sent or read (read when
    // wasReadByReceiver is set), 2 is failed, and any other ordinal throws.
    val uiStatus = when (status.ordinal) {
        0 -> UiSendStatus.SENDING
        1 -> if (wasReadByReceiver) UiSendStatus.READ else UiSendStatus.SENT
        2 -> UiSendStatus.FAILED
        else -> throw NoWhenBranchMatchedException()
    }
    // Deleted messages show no attachments.
    val uiAttachments = if (isDeleted) {
        emptyList()
    } else {
        // Each attachment path goes through resolveUrl, and durationSec becomes milliseconds, so 7
        // seconds becomes 7000.
        attachments.map { attachment ->
            UiAttachment(
                attachment.id,
                uiAttachmentType(attachment.attachmentType, attachment.fileName),
                resolveUrl(attachment.filePath),
                attachment.fileName,
                attachment.fileSize,
                attachment.durationSec?.let { it * 1000 },
                null,
            )
        }
    }
    // The attachment count drops to 0 for deleted messages. Link detection runs only on messages
    // that are not deleted, and the broadcast flag is set only on received, non-deleted messages
    // whose id is in broadcastReplyIds.
    return UiMessage(
        id,
        mine,
        senderUserId,
        senderName,
        messageText,
        createdAt,
        uiStatus,
        ReceiptStyle.SINGLE_THEN_BLUE,
        0,
        isPinned,
        uiAttachments,
        if (isDeleted) 0 else attachmentCount,
        null,
        replyPreview,
        reactions[id] ?: emptyList(),
        editedAt,
        isDeleted,
        if (!isDeleted) firstUrlIn(messageText) else null,
        null,
        false,
        false,
        id in saved,
        !mine && !isDeleted && id in broadcastReplyIds,
    )
}
