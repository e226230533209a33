/*
 * Private grouping of one class label with its subject-and-chip pairs.
 */
package com.ralvavik.school.features.subjects.presentation

private data class ClassBlock(
    val label: String,
    val lessonsPerWeek: Int,
    val entries: List<Pair<SubjectCard, ClassGroupChip>>
)
