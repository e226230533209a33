/*
 * Draws one video card in a lazy list by index. It builds poster URL candidates for the card and
 * puts the tapped video into the shared playing state.
 */
package com.ralvavik.school.features.learning.presentation

import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.core.media.MediaVariants
import com.ralvavik.school.features.learning.data.LearningVideoDto

class LearningVideoItem(
    private val items: List<LearningVideoDto>,
    private val vm: LearningViewModel,
    private val playingState: MutableState<LearningVideoDto?>,
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
            val v = items[index]
            // Order is poster, thumbnail, then a poster derived from the video URL; null entries
            // are dropped, then each is passed through vm.resolve.
            val candidates = listOfNotNull(v.posterUrl, v.thumbnailUrl, MediaVariants.poster(v.videoUrl)).map { vm.resolve(it) }
            // Keyed on v, so the click lambda is reused until the item changes.
            val onVideoClick = remember(v) { { playingState.value = v } }
            VideoCard(
                video = v,
                posterCandidates = candidates,
                onClick = onVideoClick,
                modifier = Modifier.widthIn(max = 720.dp),
            )
    }
}
