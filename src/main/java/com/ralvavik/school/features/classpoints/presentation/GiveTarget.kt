package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.domain.BoardStudent

/**
 * What gives are aimed at — specific students or the whole class. [single] is the lone
 * target student, or null for a class-wide give or a give to several students.
 */
data class GiveTarget(
    val students: List<BoardStudent>,
    val wholeClass: Boolean = false,
) {
    /**
     * Null for zero or several students, and for a whole-class give even with one student.
     */
    val single: BoardStudent? get() = students.singleOrNull()?.takeUnless { wholeClass }
}
