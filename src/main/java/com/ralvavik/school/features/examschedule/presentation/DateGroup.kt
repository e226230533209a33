/*
 * Pairs a display label with the exam schedules listed under it. Being private, it is usable only
 * within this file.
 */
package com.ralvavik.school.features.examschedule.presentation

import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

private data class DateGroup(val label: String, val items: List<ExamSchedule>)
