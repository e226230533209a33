package com.ralvavik.school.features.feed.presentation

internal class PollVotersItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int)-> Any {
    /**
     * Maps a lazy-list index to its item's key; index must lie within items.
     */
    override fun invoke(index: Int) = key.invoke(items[index])
}
