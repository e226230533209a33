package com.ralvavik.school.features.subjects.presentation

/**
 * Whose schedule is being built: a teacher's ([Teacher]) or a student's ([Student]).
 */
enum class ScheduleMode { Teacher, Student }
