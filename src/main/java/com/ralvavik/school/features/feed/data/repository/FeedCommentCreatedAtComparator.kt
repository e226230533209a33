/*
 * Orders comments by createdAt, earliest first, using compareValues on the natural ordering.
 */
package com.ralvavik.school.features.feed.data.repository

import com.ralvavik.school.features.feed.domain.model.FeedComment

internal class FeedCommentCreatedAtComparator : Comparator<FeedComment> {
    override fun compare(o1: FeedComment, o2: FeedComment) =
        compareValues(o1.createdAt, o2.createdAt)
}
