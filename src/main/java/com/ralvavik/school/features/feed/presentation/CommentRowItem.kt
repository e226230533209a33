/*
 * Models the rows of a comment list: a comment, marked as a reply or not, or a counter of hidden
 * replies under a parent.
 */
package com.ralvavik.school.features.feed.presentation

import com.ralvavik.school.features.feed.domain.model.FeedComment

internal sealed interface CommentRowItem {
    val key: Any

    data class Item(val c: FeedComment, val isReply: Boolean) : CommentRowItem {
        override val key: Any get() = c.id
    }

    data class MoreReplies(val parentId: Int, val hidden: Int, val expanded: Boolean) : CommentRowItem {
        /**
         * A String key never equals an Int comment id, so the two row kinds cannot clash.
         */
        override val key: Any get() = "more-$parentId"
    }
}
