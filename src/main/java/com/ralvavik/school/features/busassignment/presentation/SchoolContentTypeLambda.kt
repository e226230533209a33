package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.BaSchool

// Maps a row index to the content type of the school at that position.
internal class SchoolContentTypeLambda(
    private val contentType: (BaSchool) -> Any?,
    private val items: List<BaSchool>,
) : Function1<Int, Any?> {
    /**
     * Same index rule as SchoolKeyLambda; the result may be null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
