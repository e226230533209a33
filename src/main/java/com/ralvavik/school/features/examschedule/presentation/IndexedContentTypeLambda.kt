package com.ralvavik.school.features.examschedule.presentation

import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

/**
 * Every index gets the same null content type, so all items count as one type.
 */
@Suppress("FunctionName")
private class IndexedContentTypeLambda(
    private val items: List<ExamSchedule>,
) : Function1<Int, Any?> {
    // No content type is used; the item is still read so a bad index fails here.
    override operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
