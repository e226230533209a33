/*
 * Orders exams by the first ten characters of examDate in descending string order. A null date
 * becomes an empty key, which sorts last.
 */
package com.ralvavik.school.features.examschedule.presentation

import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

class GroupByBucketComparator : java.util.Comparator<ExamSchedule> {
    override fun compare(o1: ExamSchedule, o2: ExamSchedule): Int {
        val aKey = o1.examDate?.take(10) ?: ""
        val bKey = o2.examDate?.take(10) ?: ""
        return compareValues(bKey, aKey)
    }
}
