package com.ralvavik.school.features.feed.presentation

internal class PollVotersItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int)-> Any? {
    /**
     * Index must lie within items; a null result is allowed.
     */
    override fun invoke(index: Int) = contentType.invoke(items[index])
}
