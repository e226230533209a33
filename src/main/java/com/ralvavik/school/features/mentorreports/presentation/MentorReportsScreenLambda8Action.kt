package com.ralvavik.school.features.mentorreports.presentation

import com.ralvavik.school.features.mentorreports.data.MrStudentDto

// Click handler that forwards the given student to a per-student callback.
internal fun studentAction(onStudent: (MrStudentDto) -> Unit, student: MrStudentDto): () -> Unit =
    { onStudent(student) }
