/*
 * A no-argument callback that opens editing by writing its captured post into the shared edit
 * target state, which composables observing that state read.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.feed.domain.model.FeedPost

private class EditPostAction(
    private val post: FeedPost,
    private val editTarget: MutableState<FeedPost?>,
) : () -> Unit {
    override fun invoke(): Unit {
        editTarget.value = post
    }
}
