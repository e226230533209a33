package com.ralvavik.school.features.subjects.presentation

// ── View models ───────────────────────────────────────────────────────────────

/**
 * One class group chip shown inside a subject card.
 * [slots] — list of (day, lesson) pairs where this class is scheduled.
 */
data class ClassGroupChip(
    val classGroupId: Int,
    val label: String,
    val lessonsPerWeek: Int,
    val slots: List<LessonSlot> = emptyList()
)
