/*
 * Renders one pager page and hands the result to VideoPage. The class serves as the pager's
 * content lambda in the form of a Function4, so the pager calls invoke with the page index and the
 * composer itself. Buffering and first-frame state are passed only to the page the pager currently
 * shows. Each replace group caches one callback in the composer's slot table and rebuilds it only
 * when its key instances change, so VideoPage receives the same lambda instances across
 * recompositions.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.media3.exoplayer.ExoPlayer

import com.ralvavik.school.features.feed.domain.model.FeedPost

internal class VideoPagerItem(
    private val videos: List<FeedPost>,
    private val pagerState: PagerState,
    private val vm: FeedViewModel,
    private val player: ExoPlayer,
    private val isBuffering: MutableState<Boolean>,
    private val firstFrameRendered: MutableState<Boolean>,
    private val muted: MutableState<Boolean>,
    private val commentsForPostId: MutableState<Int?>,
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    override fun invoke(
        pagerScope: PagerScope,
        page: Int,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                337700385,
                changed,
                -1,
                "com.ralvavik.school.features.feed.presentation.VideoFeedScreen.<anonymous>.<anonymous> (VideoFeedScreen.kt:211)"
            )
        }

        // This throws if the pager's page count exceeds the list size, so the pager and this class
        // must be built from the same list.
        val post = videos[page]
        val isCurrentPage = pagerState.currentPage == page

        val videoUrl = vm.resolveUrl(post.firstMediaUrl)
        // Pages other than the current one always get false here, so only the page the shared
        // player is serving reflects its state.
        val isActiveBuffering = isCurrentPage && isBuffering.value
        val isFirstFrameRendered = isCurrentPage && firstFrameRendered.value
        val isMuted = muted.value

        // Callbacks are remembered through the composer, keyed like remember(...)
        composer.startReplaceGroup(2029366675)
        val vmChanged = composer.changedInstance(vm)
        var resolveUrlRef = composer.rememberedValue()
        // The callback is rebuilt on first composition, when the slot is empty, or when a
        // different view model instance arrives.
        if (vmChanged || resolveUrlRef == Composer.Empty) {
            resolveUrlRef = vm::resolveUrl
            composer.updateRememberedValue(resolveUrlRef)
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        val onResolveUrl = resolveUrlRef as (String) -> String

        composer.startReplaceGroup(2029368124)
        // The non-short-circuit or runs both changedInstance calls on every pass, which keeps the
        // composer's change-tracking slots in step.
        val likeKeysChanged = composer.changedInstance(vm) or composer.changedInstance(post)
        var likeRef = composer.rememberedValue()
        if (likeKeysChanged || likeRef == Composer.Empty) {
            likeRef = { vm.toggleLike(post) }
            composer.updateRememberedValue(likeRef)
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        val onLike = likeRef as () -> Unit

        composer.startReplaceGroup(2029369860)
        val postChanged = composer.changedInstance(post)
        var commentRef = composer.rememberedValue()
        if (postChanged || commentRef == Composer.Empty) {
            commentRef = { commentsForPostId.value = post.id }
            composer.updateRememberedValue(commentRef)
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        val onComment = commentRef as () -> Unit

        composer.startReplaceGroup(2029371895)
        var muteRef = composer.rememberedValue()
        // This callback has no keys because the toggle reads muted when it is called, so one
        // cached lambda stays correct.
        if (muteRef == Composer.Empty) {
            muteRef = { muted.value = !muted.value }
            composer.updateRememberedValue(muteRef)
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        val onMute = muteRef as () -> Unit

        VideoPage(
            post = post,
            videoUrl = videoUrl,
            isCurrentPage = isCurrentPage,
            isBuffering = isActiveBuffering,
            isFirstFrameRendered = isFirstFrameRendered,
            player = player,
            muted = isMuted,
            resolveUrl = onResolveUrl,
            onLike = onLike,
            onComment = onComment,
            onMute = onMute,
            composer,
            0,
            6
        )
        // Closes the trace section opened at the top, but only when tracing is active.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
