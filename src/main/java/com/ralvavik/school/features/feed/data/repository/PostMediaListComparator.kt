/*
 * Sorts post media DTOs by ascending sortOrder, with the same comparison as
 * PostMediaByOrderComparator.
 */
package com.ralvavik.school.features.feed.data.repository

import com.ralvavik.school.features.feed.data.remote.dto.FeedPostMediaDto

internal class PostMediaListComparator : Comparator<FeedPostMediaDto> {
    override fun compare(o1: FeedPostMediaDto, o2: FeedPostMediaDto) =
        compareValues(o1.sortOrder, o2.sortOrder)
}
