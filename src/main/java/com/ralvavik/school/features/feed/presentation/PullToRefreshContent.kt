/*
 * Builds the feed's scrolling list. A top bar and a stories strip always come first. Next come an
 * upload card while a job exists, and an error banner when a refresh failed but cached posts are
 * shown. The list ends with one of four things: skeletons, a full error, an empty state, or post
 * cards followed by a loading spinner. Everything is read from State holders, so any change
 * recomposes the items. Card callbacks either call FeedViewModel directly or write into
 * caller-owned MutableState holders (comments, report, edit, image viewer) that the caller reacts
 * to.
 */
package com.ralvavik.school.features.feed.presentation

import android.content.Context

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

import com.ralvavik.school.features.chatcommon.presentation.ChatHaptics
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.feed.data.PostUploadJob
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.ui.theme.ExtendedColors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Contenu défilable cliquable : LazyColumn des cartes. */
@Composable
internal fun BoxScope.PullToRefreshContent(
    listState: LazyListState,
    uiState: State<FeedUiState>,
    vm: FeedViewModel,
    onCreatePost: () -> Unit,
    storiesState: State<StoriesUiState>,
    ext: ExtendedColors,
    storiesVm: StoriesViewModel,
    onCreateStory: () -> Unit,
    onOpenStoryViewer: (Int) -> Unit,
    uploadJob: State<PostUploadJob?>,
    showSkeleton: Boolean,
    showError: Boolean,
    showEmpty: Boolean,
    player: ExoPlayer,
    activeVideoId: State<Int?>,
    muted: MutableState<Boolean>,
    context: Context,
    shareTitle: String,
    haptics: ChatHaptics,
    toast: ChatToastState,
    unsavedText: String,
    savedText: String,
    clipboard: ClipboardManager,
    copiedText: String,
    onOpenVideo: (Int) -> Unit,
    hashtagText: String,
    onOpenDm: (Int, String) -> Unit,
    dmSoonText: String,
    scope: CoroutineScope,
    mentionMissText: String,
    firstFrameRendered: MutableState<Boolean>,
    activeDurationMs: MutableLongState,
    commentsForPostId: MutableState<Int?>,
    reportTarget: MutableState<FeedPost?>,
    editTarget: MutableState<FeedPost?>,
    imageViewerUrl: MutableState<String?>,
) {
    // The column fills the screen, and wrapContentWidth followed by widthIn centers a body of at
    // most 640dp on wide screens. The 96dp bottom padding leaves scroll room below the last item.
    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            // Étagère : colonne centrée, bornée à 640dp.
            .wrapContentWidth()
            .widthIn(max = 640.dp)
            .fillMaxWidth()
            .align(Alignment.TopCenter),
        contentPadding = PaddingValues(bottom = 96.dp, top = 4.dp),
    ) {
        // Barre supérieure qui défile avec la liste.
        item(key = "topbar") {
            // Every row repeats the same cap: fillParentMaxWidth gives the row the list's width,
            // then wrapContentWidth centers a child bounded to 640dp.
            Box(
                modifier = Modifier
                    .fillParentMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .widthIn(max = 640.dp)
                    .fillMaxWidth(),
            ) {
                FeedTopBar(vm, onCreatePost = onCreatePost)
            }
        }
        // Bandeau « stories ».
        item(key = "stories") {
            Box(
                modifier = Modifier
                    .fillParentMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .widthIn(max = 640.dp)
                    .fillMaxWidth(),
            ) {
                // ownAvatarUrl is null when ext has no user, and the Int the strip passes to
                // onOpenOwnTray is forwarded unchanged to onOpenStoryViewer.
                StoriesStrip(
                    state = storiesState.value,
                    ownAvatarUrl = ext.user?.avatarUrl,
                    onCreate = onCreateStory,
                    onOpenOwnTray = onOpenStoryViewer,
                )
            }
        }
        // Carte « publication en cours » : le post s’envoie déjà sans bloquer la navigation.
        uploadJob.value?.let { job ->
            item(key = "upload") {
                // This row exists only while uploadJob holds a job and disappears on recomposition
                // once it becomes null. Retry and dismiss go straight to the view model's
                // failed-upload handlers.
                Box(
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .widthIn(max = 640.dp)
                        .fillMaxWidth(),
                ) {
                    UploadProgressCard(
                        job = job,
                        onRetry = vm::retryFailedUpload,
                        onDismiss = vm::clearFailedUpload,
                    )
                }
            }
        }
        // Bannière discrète si un rafraîchissement a échoué MAIS qu'on affiche déjà des posts en cache.
        if (uiState.value.error != null && uiState.value.posts.isNotEmpty()) {
            // With an error but no posts this banner is skipped, leaving the full-page states
            // below to show the failure.
            item(key = "error-banner") {
                Box(
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .widthIn(max = 640.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                ) {
                    // The enclosing check already requires a non-null error, but the State is read
                    // again here and cannot be smart-cast, so orEmpty only satisfies the String
                    // type.
                    Text(
                        text = uiState.value.error.orEmpty(),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
        when {
            // Branch order sets priority: skeletons win over error, and error over empty, so only
            // one state shows even when several flags are true. The three placeholder rows use
            // keys skeleton-0 to skeleton-2.
            showSkeleton -> items(3, key = { "skeleton-$it" }) { FeedSkeleton(ext.surfaceAlt) }
            showError -> item(key = "error") {
                // Retry calls vm.load with the current error message shown above it.
                FeedError(uiState.value.error, onRetry = vm::load)
            }
            // Whether creation is offered comes from the stories state's canCreate flag, not from
            // the feed state.
            showEmpty -> item(key = "empty") { FeedEmpty(createEnabled = storiesState.value.canCreate) }
            else -> {
                val posts = uiState.value.posts
                // Posts are read once so that the items and their keys come from the same
                // snapshot. Keys are post-<id>, so two posts with the same id would make
                // LazyColumn throw on duplicate keys.
                items(
                    posts,
                    key = { "post-${it.id}" }, // clé stable : recyclage sans scintillement
                ) { post ->
                    Box(
                        modifier = Modifier
                            .fillParentMaxWidth()
                            .wrapContentWidth(Alignment.CenterHorizontally)
                            .widthIn(max = 640.dp)
                            .fillMaxWidth(),
                    ) {
                        // Only a video post whose id equals activeVideoId is active, while player,
                        // muted, videoReady and activeDurationMs are shared by every card.
                        // Comment, edit, report and image taps only write caller-owned holders. A
                        // double tap always fires haptics but only ever likes: an already liked
                        // post stays liked. onSave calls toggleSave, while onToggleSave calls
                        // toggleBookmark and toasts the state it returns. A tapped hashtag becomes
                        // a lowercase search with one leading '#', so "##Kotlin" searches
                        // "#kotlin". showOriginalLabel is true only when ext.lang is "en".
                        PostCard(
                            post = post,
                            canInteract = uiState.value.canInteract,
                            canComment = uiState.value.canComment,
                            canDelete = uiState.value.canDelete,
                            canModerate = uiState.value.canModerate,
                            isActiveVideo = post.isVideo && post.id == activeVideoId.value,
                            videoReady = firstFrameRendered.value,
                            activeDurationMs = activeDurationMs.longValue,
                            player = player,
                            muted = muted.value,
                            searchQuery = uiState.value.searchQuery,
                            onToggleMute = { muted.value = !muted.value },
                            onRegisterImpression = vm::registerImpression,
                            onLike = { vm.toggleLike(post.id) },
                            onSave = { vm.toggleSave(post) },
                            onFollow = { vm.toggleFollow(post) },
                            onShare = { vm.buildShareText(post)?.let { text -> shareMedia(context, shareTitle, text) } },
                            onReact = { emoji -> vm.react(post.id, emoji) },
                            onComment = { commentsForPostId.value = post.id },
                            onRepost = { vm.repost(post.id) },
                            onDoubleTap = {
                                haptics.doubleTap()
                                if (!post.viewerLiked) vm.toggleLike(post.id)
                            },
                            onDelete = { vm.deletePost(post) },
                            onEdit = { editTarget.value = post },
                            onArchive = { vm.archivePost(post) },
                            onPin = { vm.pinPost(post) },
                            onUnpin = { vm.unpinPost(post) },
                            onReport = { reportTarget.value = post },
                            onViewImage = { imageViewerUrl.value = vm.resolveUrl(post.firstMediaUrl) },
                            onToggleSave = { val nowSaved = vm.toggleBookmark(post.id)
                                toast.show(if (nowSaved) savedText else unsavedText) },
                            onCopyLink = {
                                vm.buildShareText(post)?.let {
                                    // Copy link reuses the share text: when buildShareText returns
                                    // null, nothing is copied and no toast appears.
                                    clipboard.setText(AnnotatedString(it))
                                    toast.show(copiedText)
                                }
                            },
                            onAudio = { onOpenVideo(post.id) },
                            onHashtag = { tag -> vm.updateSearch("#" + tag.trimStart('#').lowercase()) },
                            onRequestPlay = vm::requestPlay,
                            onVideoEnded = vm::onVideoEnded,
                            onMention = { handle ->
                                scope.launch {
                                    // The lookup runs in the caller's scope, and any exception is
                                    // swallowed and treated like an unknown handle, so a failed
                                    // request shows mentionMissText. A resolved profile opens a DM
                                    // with its user id and display name.
                                    val resolved = runCatching { vm.getPublicProfile(handle) }.getOrNull()
                                    if (resolved != null) onOpenDm(resolved.userId, resolved.displayName)
                                    else toast.show(mentionMissText)
                                }
                            },
                            showOriginalLabel = ext.lang == "en",
                        )
                    }
                }
                // The spinner row is added only in the posts branch, after the last card, so it
                // never appears alongside skeletons, the error or the empty state.
                if (uiState.value.loadingMore) {
                    item(key = "load-more") {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 16.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.size(24.dp), color = ext.brand)
                        }
                    }
                }
            }
        }
    }
}
