/*
 * Orders meal schedules by ascending sequence; equal sequences compare as zero.
 */
package com.ralvavik.school.features.meal.presentation

import com.ralvavik.school.features.meal.domain.model.MealSchedule

private class MealScheduleSequenceComparator : Comparator<MealSchedule> {
    override fun compare(a: MealSchedule, b: MealSchedule): Int =
        compareValues(a.sequence, b.sequence)
}
