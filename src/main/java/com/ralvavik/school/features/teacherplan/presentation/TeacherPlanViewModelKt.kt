/*
 * Returns the Saturday on or before today, the same week-start rule that setWeek applies.
 */
@file:JvmName("TeacherPlanViewModelKt")

package com.ralvavik.school.features.teacherplan.presentation

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

fun thisSaturday(): LocalDate =
    LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY))
