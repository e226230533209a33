package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.BaSchool

// Maps a row index to the key of the school at that position.
internal class SchoolKeyLambda(
    private val key: (BaSchool) -> Any,
    private val items: List<BaSchool>,
) : Function1<Int, Any> {
    /**
     * Index must be below items.size; the row passes items.size as its count.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
