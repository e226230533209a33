package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classpoints.domain.BoardStudent

// Binds a per-student action to one student so it can be passed as a
// no-argument `() -> Unit` callback.
internal class GiveSheetStudentAction(
    private val action: (BoardStudent) -> Unit,
    private val student: BoardStudent,
) : () -> Unit {
    /**
     * Captures the student when constructed, so every invocation acts on that same student.
     */
    override fun invoke() {
        action(student)
    }
}
