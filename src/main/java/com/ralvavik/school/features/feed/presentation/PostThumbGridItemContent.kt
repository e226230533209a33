/*
 * Renders one grid cell by index: it fetches the item from the list, treats it as a FeedPost, and
 * passes it to PostThumbCell with the shared URL resolver, colors and status flag.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ralvavik.school.features.feed.domain.model.FeedPost
import com.ralvavik.school.ui.theme.ExtendedColors

/**
 * The list and display options are fixed when this is built, so each call needs only the index.
 */
private class PostThumbGridItemContent(
    private val items: List<*>,
    private val resolveUrl: (String) -> String,
    private val colors: ExtendedColors,
    private val showStatus: Boolean,
    private val onOpen: (FeedPost) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // A non-FeedPost item throws ClassCastException, and an index outside items throws from
        // the list.
        val post = items[index] as FeedPost
        // Keep the open callback stable while onOpen and post are unchanged
        val onOpenPost = remember(onOpen, post) { { onOpen(post) } }
        PostThumbCell(
            post,
            resolveUrl,
            colors,
            showStatus,
            onOpenPost,
        )
    }
}
