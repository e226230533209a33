/*
 * Shows story groups as full-screen pages in a horizontal pager over a black backdrop that fades
 * as the content is dragged vertically. One remembered Animatable holds the drag offset. It is
 * handed to StoryDragHandler along with onClose, and it is read here to set the backdrop alpha and
 * to move and shrink the pages. The pager state, coroutine scope and a visibility flag are created
 * once here and passed to every StoryViewerScreenPage.
 */
package com.ralvavik.school.features.feed.presentation

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

class StoryViewerContent(
    private val startGroupIndex: Int,
    private val groups: List<StoryGroup>,
    private val onClose: () -> Unit,
    private val vm: StoriesViewModel,
    private val context: Context,
    private val deletedText: String,
    private val stateDelegate: State<StoriesUiState>,
) {
    @Composable
    operator fun invoke() {
        // Needs a non-empty groups list, because with size 0 the range is 0..-1 and coerceIn
        // throws. For example, startGroupIndex 7 with 5 groups opens page 4.
        val initialPage = startGroupIndex.coerceIn(0, groups.size - 1)
        val pagerState = rememberPagerState(
            initialPage = initialPage,
            pageCount    = { groups.size },
        )
        val scope = rememberCoroutineScope()

        // Kept above the pager so all pages read and write one shared flag, starting false.
        var isVisible by remember { mutableStateOf(false) }

        val dragOffset = remember { Animatable(0f) }

        // Converts the screen height from dp to pixels so it can be compared with the drag offset,
        // which is in pixels.
        val screenHeightPx = with(LocalDensity.current) {
            LocalConfiguration.current.screenHeightDp.dp.toPx()
        }
        val draggedAbs = dragOffset.value
        // Upward (negative) offsets clamp to 0. A 400px drag on a 2000px screen gives progress 0.2
        // and alpha 1 - 0.24 = 0.76. The backdrop reaches alpha 0 at about progress 0.83.
        val progress = (draggedAbs / screenHeightPx).coerceIn(0f, 1f)
        val backgroundAlpha = (1f - progress * 1.2f).coerceIn(0f, 1f)
        // The handler is rebuilt only when the scope, offset holder, screen height or onClose
        // changes.
        val dragHandler = remember(scope, dragOffset, screenHeightPx, onClose) {
            StoryDragHandler(
                scope = scope,
                dragOffset = dragOffset,
                screenHeightPx = screenHeightPx,
                onClose = onClose,
            )
        }
        // The outer box carries the backdrop and the input handling. The inner box carries the
        // transform, so the backdrop stays put while the pages move.
        val draggableModifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = backgroundAlpha))
            .pointerInput(dragHandler, dragHandler)
        Box(modifier = draggableModifier, contentAlignment = Alignment.TopStart) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        translationY = dragOffset.value
                        // Content shrinks slightly while dragged, never below 94%
                        val scale = (1f - progress * 0.06f)
                            .let { if (it < 0.94f) 0.94f else it }
                        scaleX = scale
                        scaleY = scale
                    }
            ) {
                // Each page gets its own index as groupIdx and shares the pager state, so a page
                // can scroll to a neighbouring group.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                ) { groupIdx ->
                    StoryViewerScreenPage(
                        groupIdx    = groupIdx,
                        groups      = groups,
                        vm          = vm,
                        context     = context,
                        deletedText = deletedText,
                        scope       = scope,
                        pagerState  = pagerState,
                        onClose     = onClose,
                        isVisible   = isVisible,
                        onVisibleChange = { isVisible = it },
                        stateDelegate = stateDelegate,
                    )
                }
            }
        }
    }
}
