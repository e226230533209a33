/*
 * Renders one feed post as a LazyColumn item, driven by the index the list passes in. It starts
 * view-model loads for the post's media and poll, then reads the post's cached media, poll and
 * busy flag from the current feed snapshot, along with the shared video-player state. It builds
 * remembered callbacks around the post and the constructor's state holders, and hands everything
 * to PostCard, followed by a fixed gap. The constructor receives screen-level holders, so every
 * item shares one player and one set of dialog targets.
 */
package com.ralvavik.school.features.feed.presentation

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.ui.theme.ExtendedColors
import kotlinx.coroutines.CoroutineScope

/**
 * Contenido de cada post del feed dentro del LazyColumn.
 *
 * Los estados del scope circundante se reciben como delegados y se leen
 * en vivo en cada acceso.
 */
internal class FeedHomeItemContent(
    private val items: List<FeedPost>,
    private val vm: FeedViewModel,
    private val player: ExoPlayer,
    private val mutedDelegate: MutableState<Boolean>,
    private val context: Context,
    private val shareTitle: String,
    private val haptics: ChatHaptics,
    private val toast: ChatToastState,
    private val unsavedText: String,
    private val savedText: String,
    private val clipboard: ClipboardManager,
    private val copiedText: String,
    private val onOpenVideo: (FeedPost) -> Unit,
    private val hashtagText: String,
    private val onOpenDm: (Int, String) -> Unit,
    private val dmSoonText: String,
    private val scope: CoroutineScope,
    private val mentionMissText: String,
    private val ext: ExtendedColors,
    private val feedStateDelegate: State<FeedUiState>,
    private val activeVideoIdDelegate: State<Int?>,
    private val firstFrameRenderedDelegate: MutableState<Boolean>,
    private val activeDurationMsDelegate: MutableLongState,
    // Solo los callbacks leen y escriben estos estados.
    private val imageViewerUrlDelegate: MutableState<String?>,
    private val commentsForPostIdDelegate: MutableState<Int?>,
    private val reportTargetDelegate: MutableState<FeedPost?>,
    private val editTargetDelegate: MutableState<FeedPost?>,
) {
    /**
     * These getters go back to the holder on every read. Reading them inside the composable makes
     * Compose track the read and recompose this item when the value changes. Copying the value
     * into a field at construction would freeze it.
     */
    private val feedState: FeedUiState get() = feedStateDelegate.value
    private val activeVideoId: Int? get() = activeVideoIdDelegate.value
    private val firstFrameRendered: Boolean get() = firstFrameRenderedDelegate.value
    /**
     * longValue reads the primitive long held by MutableLongState, so no Long is boxed.
     */
    private val activeDurationMs: Long get() = activeDurationMsDelegate.longValue
    private val mutedState: Boolean get() = mutedDelegate.value

    /**
     * Declared as an operator extension on LazyItemScope, so it can only be called from inside a
     * lazy item block.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must lie within items. An out-of-range index throws here, before any effect is
        // launched.
        val post = items[index]

        // Se recargan los medios si cambia su numero y la encuesta si aparece.
            LaunchedEffect(post.id, post.mediaCount) {
                // The effect is keyed on id and mediaCount. For example, an edit that takes a post
                // from 1 to 2 attachments changes the key and relaunches the load. When the item
                // leaves composition, the coroutine is cancelled.
                vm.loadPostMedia(post)
            }
            // Keyed on hasPoll, so a post that gains a poll (false to true) triggers a fresh load
            // call.
            LaunchedEffect(post.id, post.hasPoll) {
                vm.loadPostPoll(post)
            }

            Column(
                horizontalAlignment = Alignment.Start,
            ) {
                // Map lookups give null until the view model has stored data for this id. PostCard
                // receives that null as is.
                val mediaItems = feedState.mediaCache[post.id]
                val pollData = feedState.polls[post.id]
                val pollBusy = post.id in feedState.pollBusyIds
                val knownNames = feedState.knownMentions
                val lookupMention = remember(vm) { vm::lookupMentions }
                val isAdmin = feedState.isAdmin
                val isMine = post.authorUserId == feedState.myUserId
                val active = activeVideoId
                // Only the one card whose id equals the active id gets true. A null active id
                // means no card is active.
                val isActive = active != null && active == post.id
                // firstFrameRendered and the duration describe the single shared player, not this
                // post. Every card receives them alongside its own isActive flag.
                val ready = firstFrameRendered
                val activeDur = activeDurationMs
                val muted = mutedState
                // Each remember rebuilds its lambda only when one of its keys changes, so PostCard
                // sees the same references across recompositions. Keying on post means a post
                // value that compares unequal yields lambdas that capture the new post.
                val onToggleMute = remember(mutedDelegate) { toggleMuteAction(mutedDelegate) }
                val onLike = remember(vm, post) { likeAction(vm, post) }
                val onBookmark = remember(post, vm) { bookmarkAction(post, vm) }
                val onOpenComments = remember(post) { openCommentsAction(post, commentsForPostIdDelegate) }
                val onShare = remember(vm, context, shareTitle, post) { shareAction(post, vm, context, shareTitle) }
                val onSave = remember(vm, haptics, toast, unsavedText, savedText, post) { saveAction(post, vm, haptics, toast, unsavedText, savedText) }
                val onCopyLink = remember(clipboard, toast, copiedText, post) { copyLinkAction(post, clipboard, toast, copiedText) }
                val onReport = remember(post) { reportAction(post, reportTargetDelegate) }
                val onDelete = remember(vm, post) { deleteAction(vm, post) }
                val onEdit = remember(post) { editAction(post, editTargetDelegate) }
                val onPin = remember(vm, post) { pinAction(vm, post) }
                val onHide = remember(vm, post) { hideAction(vm, post) }
                val onBlock = remember(vm, post) { blockAction(vm, post) }
                val onOpenVideoPost = remember(onOpenVideo, post) { openVideoAction(onOpenVideo, post) }
                // No keys, so this lambda is created once per item composition and keeps the
                // holder captured then.
                val onImageClick = remember { imageViewerAction(imageViewerUrlDelegate) }
                val onHashtagClick = remember(toast, hashtagText) { hashtagAction(toast, hashtagText) }
                // Nothing here depends on post, so every item builds an equivalent mention handler
                // from the same screen-level values.
                val onMentionClick = remember(scope, onOpenDm, toast, dmSoonText, vm, mentionMissText) { mentionAction(scope, onOpenDm, toast, dmSoonText, vm, mentionMissText) }
                val onPollVote = remember(vm, post) { voteAction(vm, post) }
                // All values read above come from one recomposition pass. The card therefore sees
                // a consistent snapshot of feed and player state.
                PostCard(
                    post = post,
                    media = mediaItems,
                    poll = pollData,
                    pollBusy = pollBusy,
                    knownMentions = knownNames,
                    lookupMentions = lookupMention,
                    isAdmin = isAdmin,
                    isMine = isMine,
                    player = player,
                    isVideoActive = isActive,
                    videoReady = ready,
                    videoActiveDuration = activeDur,
                    isVideoMuted = muted,
                    onToggleMute = onToggleMute,
                    onToggleLike = onLike,
                    onToggleBookmark = onBookmark,
                    onOpenComments = onOpenComments,
                    onShare = onShare,
                    onSaveToProfile = onSave,
                    onCopyLink = onCopyLink,
                    onReport = onReport,
                    onDelete = onDelete,
                    onEdit = onEdit,
                    onPin = onPin,
                    onHideFromFeed = onHide,
                    onBlockAuthor = onBlock,
                    onOpenVideoPost = onOpenVideoPost,
                    onImageClick = onImageClick,
                    onHashtagSearch = onHashtagClick,
                    onMentionClick = onMentionClick,
                    onPollVote = onPollVote,
                    ext = ext,
                )
                // The gap sits inside the item's Column, so every post, including the last one,
                // carries its own trailing 12dp space.
                Spacer(Modifier.height(12.dp))
            }
    }
}
