/*
 * Turns a key function that takes an index and an item into a lookup by index alone by reading the
 * item from items. An index outside the list throws.
 */
package com.ralvavik.school.features.examschedule.presentation

import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

@Suppress("FunctionName")
private class IndexedKeyLambda(
    private val key: (index: Int, ExamSchedule) -> Any,
    private val items: List<ExamSchedule>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any =
        key.invoke(index, items[index])
}
