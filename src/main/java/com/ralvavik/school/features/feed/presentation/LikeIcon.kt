/*
 * Shows a heart icon reflecting one post's like state, as a composable lambda object for an icon
 * slot; post.hasLiked picks both shape and tint, so the two always change together.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.ui.theme.ExtendedColors

/** Filled or outlined heart depending on whether the post is liked. */
internal class LikeIcon(val post: FeedPost, val ext: ExtendedColors) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Liked gives the filled heart in FeedTokens.likeRed, otherwise the outline in inkStrong;
        // at 26dp it is slightly larger than the 24dp comment icon.
        Icon(
            imageVector = if (post.hasLiked) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            tint = if (post.hasLiked) FeedTokens.likeRed else ext.inkStrong,
        )
    }
}
