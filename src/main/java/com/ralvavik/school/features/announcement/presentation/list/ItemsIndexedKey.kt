/*
 * Turns an (index, item) key function into an index-only one by reading the announcement at that
 * index.
 */
package com.ralvavik.school.features.announcement.presentation.list

import com.ralvavik.school.features.announcement.domain.model.Announcement

private class ItemsIndexedKey(
    private val key: (index: Int, item: Announcement) -> Any,
    private val items: List<Announcement>,
) : (Int) -> Any {
    override fun invoke(
        index: Int,
    ): Any = key(index, items[index])
}
