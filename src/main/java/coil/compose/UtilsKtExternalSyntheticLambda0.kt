/*
 * Routes each one-argument call to one of thirty bodies chosen by classId, and each body uses the
 * two captured values arg1 and arg2 together with the call argument p1. The bodies include
 * image-state callbacks, disposable-effect setups, lazy list and grid builders, reducers that
 * return a copied UI state, view-model calls that launch coroutines, pointer, layout and placement
 * callbacks, and a chart drawing routine. Each branch casts arg1, arg2 and p1 to the types it
 * expects, so a creator must pair the classId with matching values, or invoke throws
 * ClassCastException. Branches 6, 12 and 27 return new state, branches 1, 9, 14 and 15 return a
 * built object, and the rest return Unit.
 */
package coil.compose

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.SystemClock
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.rounded.noticeOf
import androidx.compose.material3.`DateRangePickerKt$VerticalMonthsList$1$2$1$1$1$1$1$1`
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.`NavController$handleDeepLink$2`
import androidx.navigation.compose.`DialogHostKt$DialogHost$1$2$1$1$invoke$$inlined$onDispose$1`
import androidx.navigation.compose.`NavHostKt$NavHost$27$1$invoke$$inlined$onDispose$1`
import androidx.navigation.compose.`NavHostKt$NavHost$32`
import coil.disk.`DiskLruCache$$ExternalSyntheticLambda0`
import com.ralvavik.school.core.media.`MediaSettingsKt$rememberIsMetered$lambda$10$lambda$9$$inlined$onDispose$1`
import com.ralvavik.school.core.media.VideoPrep
import com.ralvavik.school.features.absencesummary.presentation.AbsenceFilters
import com.ralvavik.school.features.absencesummary.presentation.AbsenceSummaryViewModel
import com.ralvavik.school.features.announcement.presentation.edit.AnnouncementEditViewModel
import com.ralvavik.school.features.attendanceregister.presentation.`RegisterMonthKt$$ExternalSyntheticLambda3`
import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.busassignment.presentation.BaEvent
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentUiState
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentViewModel
import com.ralvavik.school.features.busassignment.presentation.PickerState
import com.ralvavik.school.features.calls.call.CallActivity
import com.ralvavik.school.features.calls.call.`CallActivity$$ExternalSyntheticLambda2`
import com.ralvavik.school.features.calls.call.CallPhase
import com.ralvavik.school.features.calls.call.CallUi
import com.ralvavik.school.features.calls.call.`CallVoiceNote$sendAsync$1`
import com.ralvavik.school.features.calls.domain.CallPeer
import com.ralvavik.school.features.calls.domain.CallSection
import com.ralvavik.school.features.chat.presentation.`ChatScreenKt$$ExternalSyntheticLambda6`
import com.ralvavik.school.features.chat.presentation.`ChatScreenKt$FindPane$lambda$99$lambda$98$lambda$97$$inlined$items$default$4`
import com.ralvavik.school.features.chatbroadcast.data.BroadcastAudience
import com.ralvavik.school.features.chatbroadcast.data.BroadcastPreview
import com.ralvavik.school.features.chatbroadcast.data.BroadcastResult
import com.ralvavik.school.features.chatbroadcast.presentation.BroadcastComposerState
import com.ralvavik.school.features.chatcommon.presentation.ChatEmojiList
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.chatgroup.presentation.GroupInboxViewModel
import com.ralvavik.school.features.chatgroup.presentation.`GroupInboxViewModel$mute$1`
import com.ralvavik.school.features.chatgroup.presentation.GroupRoomUiState
import com.ralvavik.school.features.chatgroup.presentation.GroupRoomViewModel
import com.ralvavik.school.features.classchat.domain.model.ClassChatMember
import com.ralvavik.school.features.classchat.presentation.AudioRecorder
import com.ralvavik.school.features.classchat.presentation.ClassChatRoomUiState
import com.ralvavik.school.features.classchat.presentation.ClassChatRoomViewModel
import com.ralvavik.school.features.classchat.presentation.ClassChatSubjectsViewModel
import com.ralvavik.school.features.classchat.presentation.`ClassChatSubjectsViewModel$mute$1`
import com.ralvavik.school.features.classpoints.presentation.`ClassPointsScreenKt$Board$4$invoke$lambda$6$lambda$5$$inlined$items$default$2`
import com.ralvavik.school.features.classpoints.presentation.`ClassPointsScreenKt$Board$4$invoke$lambda$6$lambda$5$$inlined$items$default$4`
import com.ralvavik.school.features.directmessage.presentation.DmInboxViewModel
import com.ralvavik.school.features.directmessage.presentation.`DmInboxViewModel$mute$1`
import com.ralvavik.school.features.driverlivetracking.domain.model.DriverLive
import com.ralvavik.school.features.driverlivetracking.presentation.DriverLiveUiState
import com.ralvavik.school.features.drivers.presentation.ATTACH_CATEGORIES
import com.ralvavik.school.features.drivers.presentation.DriverForm
import com.ralvavik.school.features.drivers.presentation.`DriverFormPageKt$FilesSection$1$invoke$lambda$12$lambda$9$lambda$8$$inlined$items$default$4`
import com.ralvavik.school.features.drivers.presentation.`DriversScreenKt$$ExternalSyntheticLambda5`
import com.ralvavik.school.features.drivers.presentation.DriversViewModel
import com.ralvavik.school.features.drivertransactions.presentation.GpsColors
import com.ralvavik.school.features.friends.presentation.FriendsUiState
import com.ralvavik.school.network.`ConnectivityObserver$isOnline$1$callback$1`
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.ui.`ErrorStateKt$ErrorState$1$1$1`
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlin.text.`NightChart$lambda$52$lambda$49$lambda$48$curve`
import kotlin.text.`NightChart$lambda$52$lambda$49$lambda$48$x`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// One function object shared by several lambdas; classId selects which body runs.
class UtilsKtExternalSyntheticLambda0(
    @JvmField val arg1: Any?,
    @JvmField val classId: Int,
    @JvmField val arg2: Any?,
) : (Any?) -> Any? {

    /**
     * Takes classId first and arg1 last, typed as a function, and passes them to the primary
     * constructor in its (arg1, classId, arg2) order. It therefore suits only branches whose arg1
     * is a function or null.
     */
    constructor(classId: Int, arg2: Any?, arg1: Function1<*, *>?) : this(arg1, classId, arg2)

    /**
     * The three fields never change, so one instance can be invoked many times. Branch 19,
     * however, writes into arrays that its creator also holds.
     */
    public override fun invoke(p1: Any?): Any? {
        // Any classId outside 0 to 28, negative values included, falls through to the chart
        // drawing in the else branch.
        return when (classId) {
            0 -> {
                // arg1 is an optional success callback and arg2 an optional error callback; a null
                // callback is skipped by the safe call.
                val state = p1 as AsyncImagePainter.State
                when (state) {
                    is AsyncImagePainter.State.Loading -> {} // Don't care
                    is AsyncImagePainter.State.Success -> (arg1 as ((AsyncImagePainter.State.Success) -> Unit)?)?.invoke(state)
                    is AsyncImagePainter.State.Error -> (arg2 as ((AsyncImagePainter.State.Error) -> Unit)?)?.invoke(state)
                    is AsyncImagePainter.State.Empty -> {} // Don't care
                }
                // The result is Unit for every painter state, and only Success and Error reach a
                // callback.
                Unit
            }
            1 -> {
                val scope = p1 as DisposableEffectScope
                // With no ConnectivityManager, no callback is registered, and an object built
                // without arguments is returned as the effect result.
                val manager = arg1 as ConnectivityManager?
                if (manager == null) {
                    `MediaSettingsKt$rememberIsMetered$lambda$10$lambda$9$$inlined$onDispose$1`()
                } else {
                    // The callback receives the manager and the MutableState held in arg2; it is
                    // passed to registerDefaultNetworkCallback, so it is a NetworkCallback.
                    val callback = `ConnectivityObserver$isOnline$1$callback$1`(manager, 1, arg2 as MutableState<*>)
                    // runCatching drops any exception thrown by registration, so composition goes
                    // on, and the dispose object below is still returned whether or not
                    // registration succeeded.
                    runCatching { manager.registerDefaultNetworkCallback(callback) }
                    // The returned object gets the same scope, manager and callback instance that
                    // was just registered, and it becomes the DisposableEffect result.
                    `NavHostKt$NavHost$27$1$invoke$$inlined$onDispose$1`(scope, manager, callback, 12)
                }
            }
            2 -> {
                // Progress is mapped through VideoPrep.preparingProgress and forwarded only while
                // the AtomicBoolean in arg2 is false. After the flag is set, later progress values
                // are dropped, and reading it atomically lets a flag set on another thread be seen
                // here.
                val progress = p1 as Float
                if (!(arg2 as AtomicBoolean).get()) {
                    (arg1 as (Float) -> Unit).invoke(VideoPrep.preparingProgress(progress))
                }
                Unit
            }
            3 -> {
                // The Boolean state in arg2 is set to false before the filters in p1 are passed to
                // the view model.
                val f = p1 as AbsenceFilters
                (arg2 as MutableState<Boolean>).value = false
                (arg1 as AbsenceSummaryViewModel).applyFilters(f)
                Unit
            }
            4 -> {
                // Copies each picked content URI into a new file in the app cache directory and
                // appends those files to the announcement photos.
                val context = arg2 as Context
                val staged = (p1 as List<Uri>)
                // An empty pick leaves the state untouched. Existing photos come first, so take(3)
                // drops the newest copies: two existing photos plus three copied files keep only
                // the first copied file.
                if (staged.isNotEmpty()) {
                    // The index makes names unique within one batch even when the clock does not
                    // move, for example ann_<ms>_0.jpg and ann_<ms>_1.jpg.
                    val copied = staged.mapIndexedNotNull { i, uri ->
                        runCatching {
                            val out = File(context.cacheDir, "ann_${System.currentTimeMillis()}_$i.jpg")
                            // A null stream skips that URI through the labelled return, and any
                            // exception skips it through getOrNull, so the photos that were added
                            // may be fewer than the URIs that were picked.
                            context.contentResolver.openInputStream(uri)?.use { input ->
                                out.outputStream().use { input.copyTo(it) }
                            } ?: return@mapIndexedNotNull null
                            // The copied file is the value kept for this URI.
                            out
                        }.getOrNull()
                    }
                    (arg1 as AnnouncementEditViewModel)._state.update { it.copy(photos = (it.photos + copied).take(3)) }
                }
                Unit
            }
            5 -> {
                // Builds one leading item followed by one item per department from the picker
                // state; the picker and view model are captured into the item content.
                val content = p1 as LazyListIntervalContent
                val picker = arg1 as PickerState
                val vm = arg2 as BusAssignmentViewModel
                // This single item comes before the department items, so department positions are
                // offset by one in the list.
                content.item(
                    content = ComposableLambdaImpl(`SubcomposeAsyncImageKt$contentOf$1`(picker, 10, vm), true, -1646560242)
                        as @Composable LazyItemScope.() -> Unit,
                )

                // The key function is handed to the key factory below, which receives the
                // department list so it can map an index to a key.
                val keyOf = `RegisterMonthKt$$ExternalSyntheticLambda3`(7)
                val depts = picker.departments
                // The arguments are count, key factory, content-type factory and item content; the
                // count is read once here, so a department list that changes later needs a rebuild
                // of this content.
                content.items(
                    depts.size,
                    `NavController$handleDeepLink$2`(keyOf, 8, depts) as (Int) -> Any,
                    `DateRangePickerKt$VerticalMonthsList$1$2$1$1$1$1$1$1`(6, depts) as (Int) -> Any?,
                    ComposableLambdaImpl(`NavHostKt$NavHost$32`(depts, picker, vm, 1), true, -632812321)
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
                Unit
            }
            6 -> {
                // Returns the state with a SwapFailed event that carries the exception turned into
                // user text and the driver name from arg2; every other field is kept.
                val state = (p1 as BusAssignmentUiState)
                val message = (arg1 as Exception).toUserMessage()
                val name = (arg2 as BusDriver).name
                state.copy(event = BaEvent.SwapFailed(message, name, true))
            }
            7 -> {
                // When p1 is true, an outgoing call to the peer in arg2 is started; when it is
                // false, the activity finishes and its task is removed.
                val activity = arg1 as CallActivity
                if (p1 as Boolean) {
                    activity.manager.startOutgoing(arg2 as CallPeer)
                } else {
                    activity.finishAndRemoveTask()
                }
                Unit
            }
            8 -> {
                // Sends the recorded file in p1 to the peer of the current call UI, reading
                // peerUserId when invoke runs.
                val file = p1 as File
                val peerUserId = (arg2 as CallUi).peerUserId
                val activity = arg1 as CallActivity
                val manager = activity.manager
                // When the call phase is already ENDED, closeLater is scheduled before the send is
                // launched; the send is not awaited, so that schedule does not wait for the
                // upload.
                if (manager._state.value.phase == CallPhase.ENDED) {
                    manager.closeLater(15000L)
                }
                val voiceNote = activity.voiceNote
                val onDone = `CallActivity$$ExternalSyntheticLambda2`(activity, 1)
                // launch returns at once, and the send runs in the voice-note scope, which bounds
                // its lifetime, with onDone built from the activity.
                voiceNote.scope.launch(
                    block = `CallVoiceNote$sendAsync$1`(onDone, voiceNote, peerUserId, file, null)
                        as suspend CoroutineScope.() -> Unit,
                )
                Unit
            }
            9 -> {
                // Returns an object built from the recorder and the state in arg2, and it serves
                // as this effect's result.
                val state = arg2 as MutableState<*>
                val recorder = arg1 as AudioRecorder
                `NavHostKt$NavHost$27$1$invoke$$inlined$onDispose$1`(recorder, 14, state)
            }
            10 -> {
                val content = p1 as LazyListIntervalContent
                // Groups the peers into sections, then emits an optional sticky header and one
                // item per peer for each section.
                val peers = arg2 as List<CallPeer>
                // Example: peers a(staff), b(no key) and c(staff, label Teachers) give the
                // sections staff titled Teachers with [a, c], then an untitled section with [b].
                // groupBy keeps the order in which keys first appear.
                val sections: List<CallSection> = if (peers.any { it.typeKey != null }) {
                    val grouped = peers.filter { it.typeKey != null }.groupBy { it.typeKey!! }
                    // Keys are unique after grouping, so each typed section has its own key.
                    val typed = grouped.map { (key, people) ->
                        // Without any label, the key with its first letter in upper case is shown.
                        val label = people.firstNotNullOfOrNull { it.typeLabel }
                            ?: key.replaceFirstChar { it.uppercase(Locale.ROOT) }
                        CallSection(key, label, people)
                    }
                    val untyped = peers.filter { it.typeKey == null }
                    // Untyped peers always go last, in a section whose key is empty and whose
                    // title is null.
                    if (untyped.isEmpty()) typed else typed + CallSection("", null, untyped)
                } else if (peers.isEmpty()) {
                    // With no peers the list gets no headers and no items.
                    emptyList()
                } else {
                    // When no peer has a type key, all peers share one untitled section, so no
                    // header is shown.
                    listOf(CallSection("", null, peers))
                }
                for (section in sections) {
                    val title = section.title
                    // Only titled sections get a sticky header, keyed "h" plus the section key
                    // with the content type "header"; the prefix keeps header keys apart from item
                    // keys that may use the same text.
                    if (title != null) {
                        content.stickyHeader(
                            "h" + section.key,
                            "header",
                            ComposableLambdaImpl(`ErrorStateKt$ErrorState$1$1$1`(title, 2), true, -2097278596)
                                as @Composable LazyItemScope.() -> Unit,
                        )
                    }
                    // The key function captures its section, so item keys are built within that
                    // section.
                    val keyOf = `DiskLruCache$$ExternalSyntheticLambda0`(13, section)
                    val people = section.people
                    // One item per person in this section; arg1 is a function passed on to the
                    // item content.
                    content.items(
                        people.size,
                        `NavController$handleDeepLink$2`(keyOf, 15, people) as (Int) -> Any,
                        `DateRangePickerKt$VerticalMonthsList$1$2$1$1$1$1$1$1`(12, people) as (Int) -> Any?,
                        ComposableLambdaImpl(`NavHostKt$NavHost$32`(people, arg1 as Function1<*, *>, section, 3), true, -632812321)
                            as @Composable LazyItemScope.(Int) -> Unit,
                    )
                }
                Unit
            }
            11 -> {
                val content = p1 as LazyListIntervalContent
                // Emits one lazy item per search result; arg2 is a two-argument function handed to
                // each item's content.
                val findResults = (arg1 as FriendsUiState).findResults
                val keyOf = `ChatScreenKt$$ExternalSyntheticLambda6`(0)
                content.items(
                    findResults.size,
                    `NavController$handleDeepLink$2`(keyOf, 22, findResults) as (Int) -> Any,
                    `DateRangePickerKt$VerticalMonthsList$1$2$1$1$1$1$1$1`(15, findResults) as (Int) -> Any?,
                    ComposableLambdaImpl(
                        `ChatScreenKt$FindPane$lambda$99$lambda$98$lambda$97$$inlined$items$default$4`(findResults, arg2 as Function2<*, *, *>, 0),
                        true,
                        -632812321,
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                Unit
            }
            12 -> {
                val state = (p1 as BroadcastComposerState)
                // When the audience in state differs from the one captured with the result, the
                // result is ignored and the state is returned unchanged, so a late reply for an
                // earlier audience cannot overwrite newer state.
                if (state.audience != arg1 as BroadcastAudience) {
                    state
                } else when (val result = arg2 as BroadcastResult<*>) {
                    is BroadcastResult.Ok -> state.copy(preview = result.value as BroadcastPreview, sending = false)
                    is BroadcastResult.Failed -> state.copy(
                        sending = false,
                        error = noticeOf(result, "chat.bc.err.count", "Couldn't count the people. Try again."),
                    )
                    // Hidden only clears sending and leaves any preview or error as it was.
                    BroadcastResult.Hidden -> state.copy(sending = false)
                }
            }
            13 -> {
                // Lays out ChatEmojiList in the grid; the key and span are null, so Compose uses
                // its default index keys and a span of one cell.
                val content = p1 as LazyGridIntervalContent
                val grid: List<String> = ChatEmojiList
                val haptics = arg2 as ChatHaptics
                val onPick = arg1 as Function1<*, *>
                // The haptics and the pick callback from arg1 are captured into every cell's
                // content.
                content.items(
                    grid.size,
                    null,
                    null,
                    `DateRangePickerKt$VerticalMonthsList$1$2$1$1$1$1$1$1`(21, grid) as (Int) -> Any?,
                    ComposableLambdaImpl(`NavHostKt$NavHost$32`(grid, haptics, onPick, 8), true, 699646206)
                        as @Composable LazyGridItemScope.(Int) -> Unit,
                )
                Unit
            }
            14 -> {
                // Returns an object built from the release callback, the effect scope and the
                // player, and it serves as the DisposableEffect result.
                val scope = p1 as DisposableEffectScope
                val player = arg2 as ExoPlayer
                val onRelease = arg1 as Function0<*>
                `DialogHostKt$DialogHost$1$2$1$1$invoke$$inlined$onDispose$1`(onRelease, scope, player, 4)
            }
            15 -> {
                // Returns an object built from the list in arg1 and the state in arg2, and it
                // serves as the effect result.
                val list = arg1 as List<*>
                val state = arg2 as MutableState<*>
                `NavHostKt$NavHost$27$1$invoke$$inlined$onDispose$1`(list, 15, state)
            }
            // Copies the int in arg1's state into arg2's state and ignores p1; the write to
            // snapshot state lets readers of arg2 recompose.
            16 -> {
                (arg2 as ParcelableSnapshotMutableIntState).intValue = (arg1 as ParcelableSnapshotMutableIntState).intValue
                Unit
            }
            17 -> {
                // Passes the reason string in p1 to the callback in arg1, together with the
                // message captured in arg2.
                val reason = p1 as String
                (arg1 as (UiMessage, String) -> Unit).invoke(arg2 as UiMessage, reason)
                Unit
            }
            18 -> {
                // Turns a pointer x position into a fraction of the element width. Example: x 150
                // in a width of 300 gives 0.5, x -20 gives 0 and x 400 gives 1.
                val xPx = (p1 as Offset).x
                // coerceAtLeast(1) keeps a zero-width element from causing a division by zero.
                val widthPx = (arg2 as SuspendingPointerInputModifierNodeImpl).boundsSize.width.coerceAtLeast(1)
                (arg1 as (Float) -> Unit).invoke((xPx / widthPx).coerceIn(0f, 1f))
                Unit
            }
            19 -> {
                // Takes the element's top edge in root coordinates; arg1 and arg2 are one-slot
                // arrays that the creator also reads.
                val y = (p1 as LayoutCoordinates).localToRoot(Offset.Zero).y
                val y1 = arg1 as FloatArray
                // The time is recorded only when y has changed, so the LongArray holds the uptime
                // of the last movement, not of the last layout pass.
                if (y != y1[0]) {
                    y1[0] = y
                    (arg2 as LongArray)[0] = SystemClock.uptimeMillis()
                }
                Unit
            }
            20 -> {
                // Places arg1 at the rounded float state as x, with y 0; placeRelative mirrors x
                // in right-to-left layouts. Example: 12.6 places it at 13.
                with((p1 as Placeable.PlacementScope)) {
                    (arg1 as Placeable).placeRelative((arg2 as ParcelableSnapshotMutableFloatState).floatValue.roundToInt(), 0)
                }
                Unit
            }
            21 -> {
                // Mutes each conversation id in arg1 until p1, which may be null, with one
                // coroutine per id in the view model's scope; the coroutines can finish in any
                // order, and an empty list launches nothing.
                val until = p1 as Long?
                for (conv in arg1 as List<Int>) {
                    val model = arg2 as GroupInboxViewModel
                    model.viewModelScope.launch(
                        block = `GroupInboxViewModel$mute$1`(model, conv, until, null) as suspend CoroutineScope.() -> Unit,
                    )
                }
                Unit
            }
            22 -> {
                // The text in p1 is added to the end of the draft read from the state at call
                // time, then the combined draft is pushed to the view model.
                val text = p1 as String
                val draft = (arg2 as MutableState<GroupRoomUiState>).value.draft + text
                (arg1 as GroupRoomViewModel).updateDraft(draft)
                Unit
            }
            23 -> {
                // Closes the member list before forwarding the member's userId and name to the
                // callback in arg2.
                val member = p1 as ClassChatMember
                (arg1 as ClassChatRoomViewModel).closeMembers()
                (arg2 as (Int?, String?) -> Unit).invoke(member.userId, member.name)
                Unit
            }
            24 -> {
                // Same as branch 22, applied to the class chat room state and view model.
                val text = p1 as String
                val draft = (arg2 as MutableState<ClassChatRoomUiState>).value.draft + text
                (arg1 as ClassChatRoomViewModel).updateDraft(draft)
                Unit
            }
            25 -> {
                // Same as branch 21, with ClassChatSubjectsViewModel doing the muting.
                val until = p1 as Long?
                for (conv in arg1 as List<Int>) {
                    val model = arg2 as ClassChatSubjectsViewModel
                    model.viewModelScope.launch(
                        block = `ClassChatSubjectsViewModel$mute$1`(model, conv, until, null) as suspend CoroutineScope.() -> Unit,
                    )
                }
                Unit
            }
            26 -> {
                // Same as branch 21, with DmInboxViewModel doing the muting.
                val until = p1 as Long?
                for (conv in arg1 as List<Int>) {
                    val model = arg2 as DmInboxViewModel
                    model.viewModelScope.launch(
                        block = `DmInboxViewModel$mute$1`(model, conv, until, null) as suspend CoroutineScope.() -> Unit,
                    )
                }
                Unit
            }
            27 -> {
                // Reducer for a live driver update; the trail is a list of latitude and longitude
                // pairs.
                val state = (p1 as DriverLiveUiState)
                val live = arg1 as DriverLive
                var trail = state.trail
                if (live.hasLocation) {
                    // When hasLocation is true, both coordinates must be non-null, or !! throws.
                    val latitude = live.latitude!!
                    val longitude = live.longitude!!
                    // Only the last point is compared, so the sequence A, B, A keeps all three
                    // points. When the trail holds 60 points, a new distinct point makes 61, and
                    // takeLast drops the oldest.
                    val last = trail.lastOrNull()
                    // Repeated positions are skipped; the trail keeps the newest 60 points.
                    if (last == null || last.first != latitude || last.second != longitude) {
                        trail = trail + (latitude to longitude)
                        if (trail.size > 60) {
                            trail = trail.takeLast(60)
                        }
                    }
                }
                // Each update clears the error, marks the state connected and records the current
                // wall-clock time, even when the location is missing or repeated.
                state.copy(
                    error = null,
                    driver = live,
                    trail = trail,
                    connected = true,
                    lastUpdatedMs = System.currentTimeMillis(),
                )
            }
            28 -> {
                // Emits one lazy item per entry in ATTACH_CATEGORIES; the form and view model are
                // captured into each item's content.
                val content = p1 as LazyListIntervalContent
                val categories = ATTACH_CATEGORIES
                val keyOf = `DriversScreenKt$$ExternalSyntheticLambda5`(19)
                val form = arg1 as DriverForm
                val vm = arg2 as DriversViewModel
                content.items(
                    categories.size,
                    `ClassPointsScreenKt$Board$4$invoke$lambda$6$lambda$5$$inlined$items$default$2`(keyOf, categories, 22) as (Int) -> Any,
                    `ClassPointsScreenKt$Board$4$invoke$lambda$6$lambda$5$$inlined$items$default$4`(13, categories) as (Int) -> Any?,
                    ComposableLambdaImpl(
                        `DriverFormPageKt$FilesSection$1$invoke$lambda$12$lambda$9$lambda$8$$inlined$items$default$4`(categories, form, vm, 0),
                        true,
                        -632812321,
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                Unit
            }
            else -> {
                // Draws a line chart of the Int values in arg1 with a stroke width of 2.2dp
                // converted to pixels.
                val scope = p1 as DrawScope
                val sw = scope.toPx(2.2f.dp)
                val values = (arg1 as List<Int>)
                val colors = arg2 as GpsColors
                // With an empty list or a single value, only a flat track line is drawn one stroke
                // width above the bottom.
                if (values.size < 2) {
                    scope.drawLine(
                        colors.Track,
                        Offset(0f, scope.size.height - sw),
                        Offset(scope.size.width, scope.size.height - sw),
                        sw,
                        StrokeCap.Round,
                    )
                } else {
                    // coerceAtLeast(1) stops an all-zero series from dividing by zero; all points
                    // then sit at the bottom.
                    val maxV = values.max().coerceAtLeast(1).toFloat()
                    // Example: height 100px and stroke 4px give bottom 98; a value of 5 with a
                    // maximum of 10 gives y = 98 - 0.5 × 94 = 51. The maximum maps to y = stroke
                    // width, so the stroke stays inside the top edge.
                    val bottom = scope.size.height - sw / 2
                    val startY = bottom - values[0] / maxV * (bottom - sw)

                    // Both paths are extended by the same helper with the same arguments, so the
                    // top edge of the fill matches the stroked line.
                    val linePath = Path()
                    linePath.moveTo(`NightChart$lambda$52$lambda$49$lambda$48$x`(scope, values, 0), startY)
                    `NightChart$lambda$52$lambda$49$lambda$48$curve`(linePath, values, scope, bottom, sw, maxV)

                    // The fill starts at the bottom-left corner, rises to the first point, follows
                    // the curve, drops to the bottom-right corner and closes.
                    val fillPath = Path()
                    fillPath.moveTo(0f, scope.size.height)
                    fillPath.lineTo(`NightChart$lambda$52$lambda$49$lambda$48$x`(scope, values, 0), startY)
                    `NightChart$lambda$52$lambda$49$lambda$48$curve`(fillPath, values, scope, bottom, sw, maxV)
                    fillPath.lineTo(scope.size.width, scope.size.height)
                    fillPath.close()

                    // The fill is drawn first at 14% alpha, so the opaque stroke drawn next stays
                    // on top.
                    scope.drawPath(fillPath, colors.Green.copy(alpha = 0.14f))
                    scope.drawPath(
                        linePath,
                        colors.Green,
                        style = Stroke(width = sw, cap = StrokeCap.Round, join = StrokeJoin.Round),
                    )
                }
                Unit
            }
        }
    }
}
