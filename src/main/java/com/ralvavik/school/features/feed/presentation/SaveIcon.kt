/*
 * Shows a bookmark icon reflecting whether a post is saved, as a composable lambda object for an
 * icon slot.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.BookmarkBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.ui.theme.ExtendedColors

internal class SaveIcon(
    private val post: FeedPost,
    private val ext: ExtendedColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // post.hasSaved drives both shape and tint: saved gives the filled bookmark in ext.gold,
        // unsaved the outline in inkStrong, at 26dp like the like icon; the null description keeps
        // it out of accessibility announcements.
        Icon(
            imageVector = if (post.hasSaved) Icons.Rounded.Bookmark else Icons.Rounded.BookmarkBorder,
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            tint = if (post.hasSaved) ext.gold else ext.inkStrong,
        )
    }
}
