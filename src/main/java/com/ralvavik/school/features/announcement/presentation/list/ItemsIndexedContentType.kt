package com.ralvavik.school.features.announcement.presentation.list

import com.ralvavik.school.features.announcement.domain.model.Announcement

/**
 * items[index] is still read, so an out-of-range index throws here too.
 */
private class ItemsIndexedContentType(
    private val items: List<Announcement>,
) : (Int) -> Any? {
    // The item is read but every entry shares the same (null) content type.
    override fun invoke(
        index: Int,
    ): Any? = items[index].let { null }
}
