/*
 * Orders EvAttItemDto values by lesson, ascending; compareValues puts a null lesson before any
 * non-null one.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import com.ralvavik.school.features.studentevaluation.data.EvAttItemDto

class EvAttItemLessonComparator : Comparator<EvAttItemDto> {
    override fun compare(a: EvAttItemDto, b: EvAttItemDto): Int {
        return compareValues(a.lesson, b.lesson)
    }
}
